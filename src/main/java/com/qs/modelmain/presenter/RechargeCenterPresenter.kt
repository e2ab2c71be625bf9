/*
 * Fetches the company's water and electricity meters, with their balances, from the stored park
 * server in one request and passes them to the view.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.RechargeCenterView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.RechargeCenterData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class RechargeCenterPresenter(private val mContext: Context) : BasePresenter<RechargeCenterView>() {
    /**
     * 充值中心：本企业的水表、电表及余额
     */
    fun loadData() {
        // The base address is read from preferences on each call, and the current time is sent as
        // the final argument.
        addSubscribe(mApi.getRechargeCenterData("${mContext.getSharedPref().mortarUrl}api/energy/getEquipmentList", System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<RechargeCenterData>(mView) {
                override fun onNext(data: RechargeCenterData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }
}
