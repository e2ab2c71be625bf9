/*
 * Screen callbacks receiving a FieldAckData, plus an addSuccess callback with no data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.FieldAckData

interface FieldReserveView : BaseView {
    fun loadSuccess(data: FieldAckData)
    fun addSuccess()
}
