/*
 * Screen callbacks that each receive a BusinessData, through loadSuccess and through
 * getMoreListSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.BusinessData

interface BusinessView : BaseView {
    fun loadSuccess(data: BusinessData)
    fun getMoreListSuccess(data: BusinessData)
}
