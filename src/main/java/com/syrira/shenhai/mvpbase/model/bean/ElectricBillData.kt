/*
 * Immutable record of an eqName, usage and money plus two Long times defaulting to 0L.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * useNum and money are Strings, so arithmetic needs parsing first.
 */
data class ElectricBillData(val eqName:String = "",
                            val useNum: String = "",
                            val money: String = "",
                            val lastTime: Long = 0L,
                            val nowTime: Long = 0L)
