/*
 * Describes one area: a fixed id, an editable name and selection text, and nested SecondList
 * entries.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class BuildProList(
    val areaId: Int = 0,
    var areaName: String = "",
    var lif_selected: String = "",
    var secondList: List<SecondList> = listOf()
)
