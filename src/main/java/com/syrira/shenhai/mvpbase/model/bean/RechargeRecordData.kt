/*
 * Holds a list of RecordData entries, empty by default when none is given.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class RechargeRecordData(
    val list:List<RecordData> = emptyList()
)
