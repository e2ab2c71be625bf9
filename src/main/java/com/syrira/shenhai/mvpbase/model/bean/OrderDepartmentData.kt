/*
 * An Int osId with a departmentName String, defaulting to 0 and empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderDepartmentData(
    val osId: Int = 0,
    val departmentName: String = ""
)
