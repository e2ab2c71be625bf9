/*
 * Wraps one string value named data, empty unless supplied.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class RtspData(
    val data:String=""
)
