package com.syrira.shenhai.mvpbase.model.bean

/**
 * Callers use getListType() and getChannelList(); the fields stay private so that no
 * property getter clashes with them.
 */
data class ChannelData(
    private val listType: String = "",
    private val channelList: List<Channel> = listOf()
) {
    fun getListType(): String = listType

    fun getChannelList(): List<Channel> = channelList
}
