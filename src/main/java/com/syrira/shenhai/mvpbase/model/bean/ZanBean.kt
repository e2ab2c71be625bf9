/*
 * One entry of CircleDetailData.zanList, holding only a userHeadThumb String.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ZanBean(
    val userHeadThumb: String = ""
)
