package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of CompanyUserPhone rows; total is the number of pages.
 */
data class CompanyUserPhoneData(
    val total: Int = 0,
    val list: List<CompanyUserPhone> = listOf()
)
