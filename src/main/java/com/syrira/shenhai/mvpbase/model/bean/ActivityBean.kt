/*
 * Holds one activity's fields for ActivityData pages, ActivityCollect and IndexData.activityList;
 * the id and start time are Longs, the four state-like fields Ints defaulting to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ActivityBean(
    val parkActivityId: Long = 0L,
    val parkActivityName: String = "",
    val parkActivityCoverAddr: String = "",
    val parkActivityStartTime: Long = 0L,
    val parkActivityAddress: String = "",
    val parkActivityOrganiser: String = "",
    val parkActivityState: Int = 0,
    val enterState: Int = 0,
    val parkActivityIsCheck: Int = 0,
    val parkActivityPermission: Int = 0
)
