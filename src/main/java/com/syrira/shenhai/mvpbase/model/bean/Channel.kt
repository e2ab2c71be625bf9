package com.syrira.shenhai.mvpbase.model.bean

data class Channel(
    val channelId: Long = 0L,
    val channelName: String = "",
    val channelSelectBackImage: String = "",
    val channelMediaFrontUrl: String = "",
    val channelCompanyApiUrl: String = "",
    val channelArchivesApiUrl: String = "",
    //callers keep it only when it is a String
    val channelMortarApiUrl: Any? = null
)
