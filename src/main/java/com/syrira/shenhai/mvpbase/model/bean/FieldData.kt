/*
 * A total with FieldBean rows, the list defaulting to an empty list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldData(
    val total: Int = 0,
    val list: List<FieldBean> = listOf()
)
