/*
 * One area record with a default for every field; only areaName and rif_selected are var, so only
 * they can change after construction.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class SecondList(
    val areaId: Int = 0,
    val areaChannelId: Int = 0,
    var areaName: String= "",
    val areaLevel: Int = 0,
    var rif_selected: String = "",
    val areaParentId: Int = 0,
    val areaCreatId: Int = 0,
    val areaCreatTime: Long = 0,
    val areaUpdateTime: Long = 0,
    val areaIsDel: Int = 0,
    val areaWeight: Int = 0
)
