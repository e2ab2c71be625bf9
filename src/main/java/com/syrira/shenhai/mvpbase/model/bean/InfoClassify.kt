/*
 * One entry of ParkInfoClassify.list: an Int id and a classify name.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class InfoClassify(
    val informationClassifyId: Int = 0,
    val informationClassifyName: String = ""
)
