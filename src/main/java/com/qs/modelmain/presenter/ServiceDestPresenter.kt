/*
 * Pages through work orders on the service workbench from the stored park server, ten per page.
 * loadData fetches the first page and loadMoreData any later page the caller names.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.ServiceDestView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ServiceDestPresenter(private val mContext: Context) : BasePresenter<ServiceDestView>() {
    /**
     * 服务工作台的工单，第一页
     */
    fun loadData() {
        // Both methods pass the two empty strings after the address the same way, so later pages
        // continue the same query as page 1.
        addSubscribe(mApi.getServiceDestList("${mContext.getSharedPref().mortarUrl}api/orderServiceApi/serviceDestList", "", "", 1, 10, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ServiceDestData>(mView) {
                override fun onNext(data: ServiceDestData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * 加载更多
     */
    fun loadMoreData(pageIndex: Int) {
        // The result goes to loadMoreSuccess for appending.
        addSubscribe(mApi.getServiceDestList("${mContext.getSharedPref().mortarUrl}api/orderServiceApi/serviceDestList", "", "", pageIndex, 10, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ServiceDestData>(mView) {
                override fun onNext(data: ServiceDestData) {
                    mView!!.loadMoreSuccess(data)
                }
            }))
    }
}
