/*
 * Screen callbacks that each receive a ServicePhoneData, through loadSuccess and through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ServicePhoneData

interface ServicePhoneView : BaseView {
    fun loadSuccess(data: ServicePhoneData)
    fun loadMoreSuccess(data: ServicePhoneData)
}
