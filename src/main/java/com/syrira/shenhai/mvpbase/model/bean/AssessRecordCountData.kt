/*
 * Carries four integer counts, each defaulting to zero when omitted.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessRecordCountData(
    val companyNum: Int = 0,
    val weekNum: Int = 0,
    val monthNum:Int = 0,
    val noRead:Int = 0
)
