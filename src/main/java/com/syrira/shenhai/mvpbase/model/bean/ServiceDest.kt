/*
 * The row type of ServiceDestData: OrderService's five fields plus an osOrigin Int.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ServiceDest(
    val osId: Int = 0,
    val osTypeName: String = "",
    val osDescription: String = "",
    val osCreateTime: Long = 0L,
    val osStatus: Int = 0,
    val osOrigin: Int = 0
)
