/*
 * A buildName with a MutableList of FloorContract entries that can change in place.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorParkDetailData(
    val buildName: String = "",
    val floorContracts: MutableList<FloorContract> = mutableListOf()
)
