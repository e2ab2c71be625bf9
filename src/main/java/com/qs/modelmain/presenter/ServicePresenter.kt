/*
 * Backs the service tab with two independent requests: the service list from the default API, and,
 * from the stored park server, whether the user may handle work orders. Each has its own view
 * callback, and neither waits for the other.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.ServiceView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderHandlePermissionData
import com.syrira.shenhai.mvpbase.model.bean.ServiceData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ServicePresenter(private val mContext: Context) : BasePresenter<ServiceView>() {
    /**
     * 服务列表
     */
    fun loadData() {
        addSubscribe(mApi.getService()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ServiceData>(mView) {
                override fun onNext(data: ServiceData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }

    /**
     * 工单处理权限
     */
    fun getOrderHandlePermission() {
        // Unlike loadData, this builds its address from the stored mortarUrl and sends the current
        // time, so it follows whichever park is stored when it is called.
        addSubscribe(mApi.getOrderHandlePermission("${mContext.getSharedPref().mortarUrl}api/orderServiceApi/getOrderHandlePermission",
            System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<OrderHandlePermissionData>(mView) {
                override fun onNext(data: OrderHandlePermissionData) {
                    mView!!.getOrderHandlePermissionSuccess(data)
                }
            })
        )
    }
}
