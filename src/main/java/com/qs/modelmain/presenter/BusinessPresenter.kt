/*
 * Fetches a paged business list and gives each page to the view. The first load and later pages
 * report through separate view callbacks, so the view can tell a fresh list from an appended one.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.BusinessView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.BusinessData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class BusinessPresenter(private val mContext: Context) : BasePresenter<BusinessView>() {
    fun loadData(pageSize: Int) {
        // The first load is fixed to page 1, so only the page size comes from the caller.
        mApi.getBusinessList(1, pageSize).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<BusinessData>(mView) {
                override fun onNext(data: BusinessData) {
                    mView!!.loadSuccess(data)
                }

            })
            .run { addSubscribe(this) }
    }

    fun getMoreList(pageIndex: Int, pageSize: Int) {
        // The caller supplies both the page index and the page size here. It has to reuse the size
        // from loadData, or pages will overlap or skip entries.
        mApi.getBusinessList(pageIndex, pageSize).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<BusinessData>(mView) {
                override fun onNext(data: BusinessData) {
                    mView!!.getMoreListSuccess(data)
                }

            })
            .run { addSubscribe(this) }
    }
}
