/*
 * Wraps a list of VisitorCompany rows, with no total or pages count.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorCompanyData(
    val list: List<VisitorCompany> = listOf()
)
