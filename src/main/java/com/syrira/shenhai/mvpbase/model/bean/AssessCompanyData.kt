/*
 * One page of CompanyListData with page count, total, index and size, each defaulting to zero or
 * empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessCompanyData(
    val pages: Int = 0,
    val total: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val partList: List<CompanyListData> = listOf()
)
