/*
 * A floor name with a check Boolean defaulting to false; held by VisitorParkDetailData.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FloorContract(
    val floorContractFloorName: String = "",
    val check: Boolean = false
)
