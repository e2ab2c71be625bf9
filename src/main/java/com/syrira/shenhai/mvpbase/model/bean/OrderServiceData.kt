/*
 * A total with OrderService rows, the list defaulting to an empty list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OrderServiceData(
    val total: Int = 0,
    val list: List<OrderService> = listOf()
)
