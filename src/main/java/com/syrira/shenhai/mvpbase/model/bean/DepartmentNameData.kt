/*
 * Wraps a plain list of String names, defaulting to an empty list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class DepartmentNameData(
    val list: List<String> = listOf()
)
