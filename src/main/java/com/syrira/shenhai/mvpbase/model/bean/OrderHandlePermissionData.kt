/*
 * Carries only departmentAdmin, an Int that defaults to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderHandlePermissionData(
    val departmentAdmin: Int = 0
)
