/*
 * A total with Instrument rows, the list defaulting to an empty list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class InstrumentData(
    val total: Int = 0,
    val list: List<Instrument> = listOf()
)
