/*
 * One record's names, ids, creation time, amount and type; every field has a default, so it can be
 * built with no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class RecordData(
    val eqName: String = "",
    val relevanceName: String = "",
    val oneId: Int = 0,
    val twoId: Int = 0,
    val createTime: Long = 0L,
    val money: Double = 0.0,
    //  剩余余额
    val residue: String = "",
    // 充值金额
    val moneyShow: String = "",
    val type: Int = 0,
    val typeName: String = "",
    val areaInfo:String=""
)
