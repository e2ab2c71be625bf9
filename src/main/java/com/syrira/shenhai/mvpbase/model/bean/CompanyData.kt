/*
 * Wraps a single list of CompanyBean rows, with no total or pages count.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyData(
    val list: List<CompanyBean> = listOf()
)
