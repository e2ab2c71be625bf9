/*
 * Pairs an isCollection Int with an ActivityBean, which defaults to an empty ActivityBean().
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ActivityCollect(
    val isCollection: Int = 0,
    val parkActivity: ActivityBean = ActivityBean()
)
