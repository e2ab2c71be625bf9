/*
 * Pages through service phone entries on the stored company server: loadData asks for page 1 and
 * loadMoreData for the page the caller gives.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.ServicePhoneView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ServicePhoneData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ServicePhonePresenter(private val mContext: Context) : BasePresenter<ServicePhoneView>() {
    /**
     * 服务电话，第一页
     */
    fun loadData() {
        // Only the page and the current time are sent; no page size is passed.
        addSubscribe(mApi.getServeList("${mContext.getSharedPref().companyUrl}api/serve/serveList", 1, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ServicePhoneData>(mView) {
                override fun onNext(data: ServicePhoneData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * 加载更多
     */
    fun loadMoreData(pageIndex: Int) {
        // Success goes to loadMoreSuccess so the view appends; a failed page leaves that callback
        // uncalled, and CommonSubscriber handles the error.
        addSubscribe(mApi.getServeList("${mContext.getSharedPref().companyUrl}api/serve/serveList", pageIndex, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ServicePhoneData>(mView) {
                override fun onNext(data: ServicePhoneData) {
                    mView!!.loadMoreSuccess(data)
                }
            }))
    }
}
