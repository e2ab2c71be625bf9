/*
 * One entry of IndexData.parkNoticeList: a Long id and a title String.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ParkNotice(
    val parkNoticeId: Long = 0L,
    val parkNoticeTitle: String = ""
)
