/*
 * Screen callbacks receiving a VisitorCompanyPositionData, plus an addSuccess callback that
 * carries no data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyPositionData

interface AddVisitorReviewView : BaseView {
    fun loadCompanyPositionSuccess(data: VisitorCompanyPositionData)
    fun addSuccess()
}
