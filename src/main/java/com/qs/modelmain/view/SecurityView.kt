/*
 * Screen callbacks that each receive an EmergencyData, through loadEmergencySuccess and through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.EmergencyData

interface SecurityView : BaseView {
    fun loadEmergencySuccess(data: EmergencyData)
    fun loadMoreSuccess(data: EmergencyData)
}
