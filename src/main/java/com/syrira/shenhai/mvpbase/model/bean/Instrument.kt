/*
 * The row type of InstrumentData; recoreTime is a Long, the other four are Strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class Instrument(
    val instrumentNo: String = "",
    val instrumentPosition: String = "",
    val recoreValue: String = "",
    val recoreTime: Long = 0L,
    val annaleName: String = ""
)
