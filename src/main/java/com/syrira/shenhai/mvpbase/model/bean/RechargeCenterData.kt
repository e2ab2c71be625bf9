/*
 * Pairs area and company text with water and electric lists; both lists use WaterListData and
 * default to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class RechargeCenterData(
    val areaInfo: String = "",
    val companyName: String = "",
    val waterList: List<WaterListData> = emptyList(),
    val electricList: List<WaterListData> = emptyList()
)
