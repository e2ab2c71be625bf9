/*
 * Wraps one page of PartList items with paging counts and a message.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class EmergencyData(
    val total: Int = 0,
    val pages: Int = 0,
    val pageIndex: Int = 0,
    val pageSize: Int = 0,
    val partList: List<PartList> = listOf(),
    val message: String = ""
)
