package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of ProFeedback rows; total is the number of pages.
 */
data class ProFeedbackData(
    val total: Int = 0,
    val list: List<ProFeedback> = listOf()
)
