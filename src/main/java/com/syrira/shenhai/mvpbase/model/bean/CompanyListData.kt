/*
 * Holds one company's name, contact details, character code and area ids and names.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Area ids are typed Any and default to a bare object.
 */
data class CompanyListData(
    val companyId: Int = 0,
    val companyName: String = "",
    val companyFirstAreaId: Any = Any(),
    val companySecAreaId: Any = Any(),
    val secAreaName: String = "",
    val firstAreaName: String = "",
    val companyContactName: String = "",
    val companyContactPhone: String = "",
    val companyCharacter: Int = 0
)
