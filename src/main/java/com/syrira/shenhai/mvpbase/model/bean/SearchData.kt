package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of SearchBean rows; total is the number of pages.
 */
data class SearchData(
    val total: Int = 0,
    val list: List<SearchBean> = listOf()
)
