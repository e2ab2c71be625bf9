/*
 * Pairs a monitor area's id and name with its list of inner data entries.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Only lif_selected is mutable.
 */
data class DatOutBean(
        val monitorAreaId: Int = 0,
        val data: List<DataInnerBean> = listOf(),
        val monitorAreaName: String = "",
        var lif_selected: String = ""
)
