/*
 * The row type of CompanyData: an Int companyId and a name String.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyBean(
    val companyId: Int = 0,
    val companyName: String = ""
)
