/*
 * Pairs a code and message with a DatOutBean list, empty by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class SecurityData(
    val code: Int = 0,
    val list: List<DatOutBean> = emptyList(),
    val message: String = ""
)
