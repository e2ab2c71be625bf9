package com.syrira.shenhai.mvpbase.model.bean

data class VisitorCompany(
    val companyContractName: String = ""
)
