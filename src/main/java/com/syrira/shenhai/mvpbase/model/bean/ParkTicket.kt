/*
 * The row type of ParkTicketData; start and end times are Longs, remindDay an Int.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ParkTicket(
    val parkTicketName: String = "",
    val parkTicketStartTime: Long = 0L,
    val parkTicketEndTime: Long = 0L,
    val userPhone: String = "",
    val remindDay: Int = 0
)
