/*
 * Loads one month's water and electricity bill detail from the stored park server and passes it to
 * the view, with a loading dialog shown while the request runs.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.MothBillDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.MothBillDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class MothBillDetailPresenter(private val mContext: Context) : BasePresenter<MothBillDetailView>() {
    /**
     * 某月水电账单详情
     */
    fun loadData(month: String) {
        showLoading(mContext)
        // The base address comes from stored preferences and the current time is sent as the last
        // argument; doOnTerminate, just below, closes the dialog on both success and error.
        addSubscribe(mApi.getMonthBillDetail("${mContext.getSharedPref().mortarUrl}api/energy/getMonthBillDetail", month, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<MothBillDetailData>(mView) {
                override fun onNext(data: MothBillDetailData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }
}
