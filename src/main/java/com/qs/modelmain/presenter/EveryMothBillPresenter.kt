/*
 * Fetches the monthly utility bill from the stored mortar base URL and passes it to the view. No
 * month, company or user id is sent, so the server decides which bill comes back.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.EveryMothBillView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.EveryMothBillData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class EveryMothBillPresenter(private val mContext: Context) : BasePresenter<EveryMothBillView>() {
    /**
     * 每月水电账单
     */
    fun loadData() {
        // The path is appended directly to the base URL, so that base must end with "/".
        addSubscribe(mApi.getEveryMonthBill("${mContext.getSharedPref().mortarUrl}api/energy/getMonthBill", System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<EveryMothBillData>(mView) {
                override fun onNext(data: EveryMothBillData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }
}
