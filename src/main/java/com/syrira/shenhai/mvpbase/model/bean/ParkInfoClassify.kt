/*
 * Wraps a list of InfoClassify entries, with no total or pages count.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ParkInfoClassify(
    val list: List<InfoClassify> = listOf()
)
