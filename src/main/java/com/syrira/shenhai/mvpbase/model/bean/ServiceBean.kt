/*
 * One entry of ServiceData's companyService or parkService lists; isUrl is an Int beside the
 * serviceUrl String.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ServiceBean(
    val serviceId: Int = 0,
    val serviceName: String = "",
    val serviceIcon: String = "",
    val serviceType: Int = 0,
    val serviceState: Int = 0,
    val isUrl: Int = 0,
    val serviceUrl: String = ""
)
