/*
 * Carries only companyIsPark, an Int that defaults to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorCompanyPositionData(
    val companyIsPark: Int = 0
)
