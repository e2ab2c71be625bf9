/*
 * Lists property service applications from the stored park server in pages of pageSize: loadData
 * fetches page 1 and loadMoreData fetches later pages.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.PropertyServiceCenterView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class PropertyServiceCenterPresenter(private val mContext: Context) : BasePresenter<PropertyServiceCenterView>() {
    /**
     * Both requests share this value, so every page is asked for with the same size of 10.
     */
    private val pageSize = 10

    /**
     * 物业服务申请列表（第一页）
     */
    fun loadData() {
        addSubscribe(mApi.getOrderServiceList("${mContext.getSharedPref().mortarUrl}api/orderServiceApi/getOrderServiceList", 1, pageSize, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<OrderServiceData>(mView) {
                override fun onNext(data: OrderServiceData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }

    /**
     * pageIndex comes from the caller, and the result goes to loadMoreSuccess rather than
     * loadSuccess, so the view can append instead of replacing.
     */
    fun loadMoreData(pageIndex: Int) {
        addSubscribe(mApi.getOrderServiceList("${mContext.getSharedPref().mortarUrl}api/orderServiceApi/getOrderServiceList", pageIndex, pageSize, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<OrderServiceData>(mView) {
                override fun onNext(data: OrderServiceData) {
                    mView!!.loadMoreSuccess(data)
                }
            })
        )
    }
}
