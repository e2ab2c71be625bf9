/*
 * isSelected is the only var, so a date's selection can change in place without copying.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class DateEntity(
    val dateTime: Long = 0L,
    val weekName: String = "",
    val weekNum: Int = 0,
    val date: String = "",
    val day: String = "",
    var isSelected: Boolean = false,
    val curDay: String = ""
)
