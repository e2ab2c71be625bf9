/*
 * Loads paged alert records for the security screen. Each request address is the mortarUrl read
 * from shared preferences plus a fixed relative path. The first page and later pages are delivered
 * to different SecurityView callbacks.
 */
package com.qs.modelmain.presenter

import android.content.Context

import com.qs.modelmain.view.SecurityView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.EmergencyData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class SecurityPresenter(private val mContext: Context) : BasePresenter<SecurityView>() {
    //加载告警数据
    fun loadEmergencyData() {
        val subscriber = object : CommonSubscriber<EmergencyData>(mView) {
            override fun onNext(data: EmergencyData) {
                mView!!.loadEmergencySuccess(data)
            }
        }

        // The initial load is page 1 with 8 items. The path has no leading slash, so mortarUrl
        // must end with one.
        mApi.getEmergencyRecord(getSharedPref(mContext).mortarUrl + "api/safe/warnList", 1, 8)
                .sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }

    //加载更多告警数据
    fun loadMoreWarn(pageIndex: Int, pageSize: Int) {
        val subscriber = object : CommonSubscriber<EmergencyData>(mView) {
            override fun onNext(data: EmergencyData) {
                mView!!.loadMoreSuccess(data)
            }
        }

        // Both the page index and the size come from the caller, unlike the fixed page 1 and size
        // 8 of the initial load.
        mApi.getEmergencyRecord(getSharedPref(mContext).mortarUrl + "api/safe/warnList", pageIndex, pageSize)
                .sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }

}
