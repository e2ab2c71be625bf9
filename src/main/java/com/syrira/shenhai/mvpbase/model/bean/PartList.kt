/*
 * Holds one part's ids, numeric states and matching display names, plus an image URL and two Long
 * timestamps.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property has a default (0, 0L or an empty string), so no field is ever null.
 */
data class PartList(
    val id: Int = 0,
    val no: String = "",
    val name: String = "",
    val brandId: Int = 0,
    val moldId: Int = 0,
    val areaDetail: String = "",
    val state: Int = 0,
    val warnState: String = "",
    val faultState: String = "",
    val type: Int = 0,
    val brandName: String = "",
    val moldName: String = "",
    val warnName: String = "",
    val faultName: String = "",
    val stateName: String = "",
    val imageUrl: String = "",
    val monitorAreaName: String = "",
    val warnTime: Long = 0L,
    val dealWarnTime: Long = 0L
)
