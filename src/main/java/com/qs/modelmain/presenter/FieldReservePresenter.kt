/*
 * Runs field booking. loadData gets a field together with the slots already booked on the chosen
 * date. addAppointment books a time range under a loading dialog that is hidden when the request
 * ends. Both build their URL from the stored mortar base URL.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.FieldReserveView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.FieldAckData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class FieldReservePresenter(private val mContext: Context) : BasePresenter<FieldReserveView>() {
    /**
     * 场地信息及所选日期（yyyy-MM-dd 00:00:00）已被预约的时间
     */
    fun loadData(fieldId: Int, date: String) {
        // The date string is sent untouched; its format is not checked here.
        addSubscribe(mApi.fieldDetailWithTime("${mContext.getSharedPref().mortarUrl}api/field/fieldDetailWithTime", fieldId, date, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<FieldAckData>(mView) {
                override fun onNext(data: FieldAckData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }

    /**
     * 预约，时间为 yyyy-MM-dd HH:mm:ss
     */
    fun addAppointment(fieldId: Int, startTime: String, endTime: String) {
        showLoading(mContext)
        // Start and end go out as plain strings. Nothing here checks their format or that the end
        // comes after the start.
        addSubscribe(mApi.addAppointment("${mContext.getSharedPref().mortarUrl}api/field/addAppointment", fieldId, startTime, endTime, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.addSuccess()
                }
            })
        )
    }
}
