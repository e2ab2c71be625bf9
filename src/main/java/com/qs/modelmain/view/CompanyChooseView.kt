/*
 * One screen callback receiving a CompanyData through getListSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyData

interface CompanyChooseView : BaseView {
    fun getListSuccess(data: CompanyData)
}
