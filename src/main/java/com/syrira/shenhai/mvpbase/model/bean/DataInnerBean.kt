/*
 * Holds one record of ids, names, states and position strings, with a default for every property
 * so any subset of values can be passed when it is built.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Only rif_selected is a var, so it is the one property that can change after construction, and
 * since it is declared in the constructor, changing it changes equals and hashCode.
 */
data class DataInnerBean(
        val id: Int=0,
        val no: String="",
        val name: String="",
        val brandId: Int=0,
        val moldId: Long=-1,
        val areaDetail: String="",
        val state: Int =0,
        val warnState: String="",
        val faultState: String="",
        val type: Int=0,
        val brandName: String="",
        val moldName: String="",
        val warnName: String="",
        val faultName: String="",
        val stateName: String="",
        val positionX: String="",
        val positionY: String="",
        val monitorAreaName: String="",
        val monitorAreaId: Int=0,
        var rif_selected: String=""
)
