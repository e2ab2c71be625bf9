/*
 * Flat record of one recharge: image, equipment name, money, rate with an Int unit, and creation
 * time.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class RechargeDetailData(
    val image: String = "",
    val eqName: String = "",
    val money: Double = 0.0,
    val rate: Double = 0.0,
    val rateUnit: Int = 0,
    val createTime: Long = 0,
    val type: Int = 0
)
