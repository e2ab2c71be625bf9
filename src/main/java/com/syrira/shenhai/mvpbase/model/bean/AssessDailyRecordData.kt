/*
 * A pages count with AssessDailyRecord rows, the list defaulting to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessDailyRecordData(
    val pages: Int = 0,
    val list: List<AssessDailyRecord> = listOf()
)
