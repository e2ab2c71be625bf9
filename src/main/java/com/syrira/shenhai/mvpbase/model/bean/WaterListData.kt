/*
 * Describes one entry with ids, names, type, rule, a Double money and imageUrl; every field has a
 * default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class WaterListData(
    val infoId: Int = 0,
    val eqId: Int = 0,
    val eqName: String = "",
    val type: String = "",
    val typeName: String = "",
    val ruleId: Int = 0,
    val ruleName: String = "",
    val money: Double = 0.0,
    val imageUrl: String = ""
)
