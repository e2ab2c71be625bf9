/*
 * Holds one field record for a multi-type list; getItemType gives the adapter appointmentType as
 * the row's view type.
 */
package com.syrira.shenhai.mvpbase.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FieldBean(
    val id: Int = 0,
    val image: Any = Any(),
    val fee: Float = 0.toFloat(),
    val appointmentType: Int = 0,
    val capacity: String = "",
    val name: String = "",
    val type: String = "",
    val address: String = "",
    val manageName: Any = Any(),
    val fieldFeeType: Int = 0,
    val fieldFeeUnit: Int = 0,
    val fieldFeeConfigInfo: String = "",
    val tel: Any = Any(),
    val sortNum: Any = Any(),
    val notesNum: Any = Any(),
    val fieldIsLock: Any = Any(),
    var tvMoney: String = ""
) : MultiItemEntity {
    /**
     * Rows with equal appointmentType share one layout, and a record built with defaults reports
     * type 0.
     */
    override fun getItemType(): Int {
        return appointmentType
    }
}
