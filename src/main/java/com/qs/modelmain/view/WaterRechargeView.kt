/*
 * Screen callbacks receiving a RechargeDetailData, a MakeOrderData through orderSuccess, and an
 * untyped Any through SendOpenIdRequestSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.MakeOrderData
import com.syrira.shenhai.mvpbase.model.bean.RechargeDetailData

interface WaterRechargeView : BaseView {
    fun loadSuccess(data: RechargeDetailData)
    fun orderSuccess(data: MakeOrderData)
    fun SendOpenIdRequestSuccess(data: Any)
}
