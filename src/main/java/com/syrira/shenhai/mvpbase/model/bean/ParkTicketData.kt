package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of ParkTicket rows; total is the number of pages.
 */
data class ParkTicketData(
    val total: Int = 0,
    val list: List<ParkTicket> = listOf()
)
