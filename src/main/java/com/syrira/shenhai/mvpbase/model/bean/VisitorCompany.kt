/*
 * The row type of VisitorCompanyData: an Int companyId and a companyContractName String.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorCompany(
    val companyId: Int = 0,
    val companyContractName: String = ""
)
