/*
 * Two start and end String pairs; state is a var, so it changes in place.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldReserveItem(
    val startTime: String = "",
    val endTime: String = "",
    val startTime1: String = "",
    val endTime1: String = "",
    var state: Int = 0
)
