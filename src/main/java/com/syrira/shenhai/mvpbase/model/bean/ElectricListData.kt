/*
 * Holds one equipment entry with type, rule, money and image URL; omitted constructor arguments
 * default to zero or empty strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ElectricListData(
    val infoId: Int = 0,
    val eqId: Int = 0,
    val eqName: String = "",
    val type: String = "",
    val typeName: String = "",
    val ruleId: Int = 0,
    val ruleName: String = "",
    val money:Double = 0.0,
    val imageUrl: String = ""
)
