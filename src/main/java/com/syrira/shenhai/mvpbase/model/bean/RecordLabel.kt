/*
 * Holds a single label name, an empty string unless set.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class RecordLabel(
    val labelName: String = ""
)
