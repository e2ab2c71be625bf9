/*
 * Screen callbacks receiving a SecurityData and, separately, a String through getRtspUrlSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.SecurityData

interface SelectVedioView : BaseView {
    fun getSecuityDataSuccess(data: SecurityData)
    fun getRtspUrlSuccess(data: String)
}
