/*
 * Screen callbacks receiving a WarnDtaileBean, plus submitSuccess and submitFail, which carry no
 * data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.WarnDtaileBean

interface WarnDetailView : BaseView {
    fun loadDeatailSuccess(data: WarnDtaileBean)
    fun submitSuccess()
    fun submitFail()
}
