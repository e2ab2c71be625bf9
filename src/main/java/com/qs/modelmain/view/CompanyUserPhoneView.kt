/*
 * Screen callbacks that each receive a CompanyUserPhoneData, through loadSuccess and through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhoneData

interface CompanyUserPhoneView : BaseView {
    fun loadSuccess(data: CompanyUserPhoneData)
    fun loadMoreSuccess(data: CompanyUserPhoneData)
}
