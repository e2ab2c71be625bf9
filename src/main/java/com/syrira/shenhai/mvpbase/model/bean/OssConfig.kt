/*
 * Six String settings, all defaulting to empty: a channel name, a bucket, an endpoint and three
 * credential strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OssConfig(
    val systemOssChannelName: String = "",
    val systemOssBucket: String = "",
    val systemOssEndpoint: String = "",
    val accessKeyId: String = "",
    val accessKeySecret: String = "",
    val securityToken: String = ""
)
