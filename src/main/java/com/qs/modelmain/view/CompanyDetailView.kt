/*
 * One screen callback receiving the loaded CompanyShowBean.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean

interface CompanyDetailView : BaseView {
    fun loadSuccess(data: CompanyShowBean)
}
