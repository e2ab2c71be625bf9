package com.syrira.shenhai.mvpbase.model.bean

/**
 * One page of ActivityBean rows; total is the number of pages.
 */
data class ActivityData(
    val total: Int = 0,
    val list: List<ActivityBean> = listOf()
)
