package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of BusinessBean rows; total is the number of pages.
 */
data class BusinessData(
    val total: Int = 0,
    val list: List<BusinessBean> = listOf()
)
