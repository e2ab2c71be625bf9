package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of InfoNewsBean rows; total is the number of pages.
 */
data class InfoNewsData(
    val total: Int = 0,
    val list: List<InfoNewsBean> = listOf()
)
