package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of ServicePhone rows; total is the number of pages.
 */
data class ServicePhoneData(
    val total: Int = 0,
    val list: List<ServicePhone> = listOf()
)
