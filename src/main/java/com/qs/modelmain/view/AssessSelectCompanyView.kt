/*
 * Screen callbacks for AssessAreaData and for AssessCompanyData; the AssessCompanyData comes
 * through both loadSuccess and loadMoreSuccess with the same type.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AssessAreaData
import com.syrira.shenhai.mvpbase.model.bean.AssessCompanyData

interface AssessSelectCompanyView : BaseView {
    fun loadAreaDataSuccess(data: AssessAreaData)
    fun loadSuccess(data: AssessCompanyData)
    fun loadMoreSuccess(data: AssessCompanyData)
}
