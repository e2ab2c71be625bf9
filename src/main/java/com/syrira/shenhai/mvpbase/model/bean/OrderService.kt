package com.syrira.shenhai.mvpbase.model.bean

data class OrderService(
    val osId: Int = 0
)
