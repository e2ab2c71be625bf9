/*
 * Mutable holder for a handling type, a remark and a Long warnId, all defaulted.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class EditWarnData(var dealType: Int = 0,
                        var dealMark: String = "",
                        var warnId: Long = 0L)
