/*
 * Loads the recharge records of one kind, water or electricity as chosen by recordType, from the
 * stored park server.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.RechargeRecordView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.RechargeRecordData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class RechargeRecordPresenter(private val mContext: Context) : BasePresenter<RechargeRecordView>() {
    /**
     * 充值记录（1 水费，2 电费）
     */
    fun loadData(recordType: Int) {
        // recordType is passed through unchecked, so a value other than 1 or 2 reaches the server
        // as it is; the result goes straight to the view.
        addSubscribe(mApi.getRechargeRecord("${mContext.getSharedPref().mortarUrl}api/energy/getPayRecord", recordType, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<RechargeRecordData>(mView) {
                override fun onNext(data: RechargeRecordData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }
}
