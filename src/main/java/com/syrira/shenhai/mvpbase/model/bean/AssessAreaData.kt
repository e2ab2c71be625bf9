/*
 * Holds a code, a message and a BuildProList list, each defaulting to zero or empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessAreaData(
    val code: Int = 0,
    val buildProList: List<BuildProList> = listOf(),
    val message: String = ""
)
