/*
 * A total with CircleBean rows, the list defaulting to an empty list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CircleListData(
    val total: Int = 0,
    val list: List<CircleBean> = listOf()
)
