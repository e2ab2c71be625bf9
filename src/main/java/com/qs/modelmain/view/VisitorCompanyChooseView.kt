/*
 * One screen callback receiving a VisitorCompanyData through getListSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyData

interface VisitorCompanyChooseView : BaseView {
    fun getListSuccess(data: VisitorCompanyData)
}
