/*
 * The row type of AssessMessageData; its create time is a String, not a Long.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessMessage(
    val assessMessageContent: String = "",
    val assessMessageCreateTime: String = ""
)
