/*
 * Fetches monitoring data and camera stream addresses for the video selection screen, resolving
 * each endpoint against the stored mortarUrl. Only getSecurityData shows a loading indicator,
 * pairing showLoading with a dismiss hook on the stream. getRtspUrl runs without one.
 */
package com.qs.modelmain.presenter

import android.content.Context
import android.util.Log

import com.qs.modelmain.view.SelectVedioView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.SecurityData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class SelectVedioPresenter(private val mContext: Context) : BasePresenter<SelectVedioView>() {
    //获取数据
    fun getSecurityData() {
        showLoading(mContext)
        val subscriber = object : CommonSubscriber<SecurityData>(mView) {
            override fun onNext(data: SecurityData) {
                mView!!.getSecuityDataSuccess(data)
            }

            // The base error handling runs first, and then the throwable's message is logged under
            // a fixed tag.
            override fun onError(t: Throwable) {
                super.onError(t)
                Log.e("报错信息===",t.message)
            }
        }

        // doAfterTerminate dismisses the loading indicator only after success or error has reached
        // the subscriber. A request that is disposed before it terminates does not run it.
        mApi.getSecuityData(getSharedPref(mContext).mortarUrl + "api/safe/monitorDataList", 5, 8)
                .sanitizeJson()
                .doAfterTerminate { dismissLoading() }
                .subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }
    //获取rtsp流
    fun getRtspUrl(cameraIndexCode:String){
        val subscriber = object : CommonSubscriber<String>(mView) {
            override fun onNext(data: String) {
                mView!!.getRtspUrlSuccess(data)
            }
        }

        // The cameraIndexCode is passed through unchanged, and the returned stream address string
        // goes straight to getRtspUrlSuccess.
        mApi.getRtspUrl(getSharedPref(mContext).mortarUrl + "api/safe/getCameraUrl", cameraIndexCode)
                .sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }
}
