/*
 * A pages count with AssessMessage rows, the list defaulting to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessMessageData(
    val pages: Int = 0,
    val list: List<AssessMessage> = listOf()
)
