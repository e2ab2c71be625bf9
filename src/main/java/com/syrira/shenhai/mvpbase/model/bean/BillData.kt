/*
 * Bill entry holding a Long time, a title, a total, and water and electricity amounts and counts,
 * each defaulting to zero or empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class BillData(
    val time: Long = 0L,
    val title: String = "",
    val allMoney: Double = 0.0,
    val waterMoney: Double = 0.0,
    val electricMoney: Double = 0.0,
    val waterNum: Int = 0,
    val electricNum: Int = 0
)
