/*
 * The row type of CircleListData; CircleDetailData repeats these five fields and adds zanList.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CircleBean(
    val interactionInfoId: Long = 0L,
    val interactionInfoContent: String = "",
    val interactionInfoCreateTime: Long = 0L,
    val userName: String = "",
    val userHeadThumb: String = ""
)
