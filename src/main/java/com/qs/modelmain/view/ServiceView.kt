/*
 * Screen callbacks for two separate results: the loaded ServiceData, and an
 * OrderHandlePermissionData through its own method.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.OrderHandlePermissionData
import com.syrira.shenhai.mvpbase.model.bean.ServiceData

interface ServiceView : BaseView {
    fun loadSuccess(data: ServiceData)
    fun getOrderHandlePermissionSuccess(data: OrderHandlePermissionData)
}
