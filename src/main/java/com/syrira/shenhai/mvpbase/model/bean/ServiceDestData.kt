package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of ServiceDest rows; total is the number of pages.
 */
data class ServiceDestData(
    val total: Int = 0,
    val list: List<ServiceDest> = listOf()
)
