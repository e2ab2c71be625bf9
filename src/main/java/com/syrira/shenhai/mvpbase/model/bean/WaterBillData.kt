/*
 * Holds eqName, useNum and money as strings, with lastTime and nowTime as Longs defaulting to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class WaterBillData(
    val eqName: String = "",
    val useNum: String = "",
    val money: String = "",
    val lastTime: Long = 0,
    val nowTime: Long = 0
)
