/*
 * Bundles image, eqName, a Double money and a nested RuleData; every field has a default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ShuidianRuleData(
    val image: String = "",
    val eqName: String = "",
    val money: Double = 0.0,
    val rule: RuleData = RuleData()
)
