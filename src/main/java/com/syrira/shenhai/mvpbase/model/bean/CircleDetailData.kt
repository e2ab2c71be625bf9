/*
 * Repeats CircleBean's five fields and adds zanList, a MutableList of ZanBean, so entries can be
 * added or removed in place.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CircleDetailData(
    val interactionInfoId: Long = 0L,
    val userName: String = "",
    val userHeadThumb: String = "",
    val interactionInfoContent: String = "",
    val interactionInfoCreateTime: Long = 0L,
    val zanList: MutableList<ZanBean> = mutableListOf()
)
