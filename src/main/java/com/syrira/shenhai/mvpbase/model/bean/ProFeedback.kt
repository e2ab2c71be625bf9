/*
 * The row type of ProFeedbackData; feedTime is a Long, state and type are Ints.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ProFeedback(
    val feedTitle: String = "",
    val feedContent: String = "",
    val feedTime: Long = 0L,
    val feedState: Int = 0,
    val feedType: Int = 0
)
