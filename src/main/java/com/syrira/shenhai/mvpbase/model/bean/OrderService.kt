/*
 * The row type of OrderServiceData; osCreateTime is a Long, osStatus an Int.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderService(
    val osId: Int = 0,
    val osTypeName: String = "",
    val osDescription: String = "",
    val osCreateTime: Long = 0L,
    val osStatus: Int = 0
)
