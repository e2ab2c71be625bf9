/*
 * Screen callbacks that each receive an OrderServiceData, through loadSuccess and through
 * loadMoreSuccess, with one type for both.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceData

interface PropertyServiceCenterView : BaseView {
    fun loadSuccess(data: OrderServiceData)
    fun loadMoreSuccess(data: OrderServiceData)
}
