/*
 * Loads one warning's details and submits how it was handled. loadWarnDetailData passes the
 * fetched record to loadDeatailSuccess without a loading indicator. submitDeal posts a JSON body
 * under a loading indicator and reports submitSuccess or submitFail.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.google.gson.Gson
import com.qs.modelmain.view.WarnDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.WarnDtaileBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import okhttp3.MediaType
import okhttp3.RequestBody

class WarnDetailPresenter(private val mContext: Context) : BasePresenter<WarnDetailView>() {
    /**
     * 获取代办详情
     */
    fun loadWarnDetailData(warnId: Int) {
        addSubscribe(mApi.getWarnDetail("${mContext.getSharedPref().mortarUrl}api/safe/warnDetail", warnId)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<WarnDtaileBean>(mView) {
                override fun onNext(data: WarnDtaileBean) {
                    mView!!.loadDeatailSuccess(data)
                }
            })
        )
    }

    /**
     * 提交处理结果
     */
    fun submitDeal(dealType: Int, dealMark: String, warnId: Int) {
        showLoading(mContext)
        // Gson turns the map into an object such as {"dealType":1,"dealMark":"ok","warnId":7}.
        // HashMap does not fix key order, so the field order in the body may vary.
        val params = HashMap<String, Any>()
        params["dealType"] = dealType
        params["dealMark"] = dealMark
        params["warnId"] = warnId
        val strEntity = Gson().toJson(params)
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity)
        addSubscribe(mApi.submitDeal("${mContext.getSharedPref().mortarUrl}api/safe/dealWarn", body)
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.submitSuccess()
                }

                // The base error handling runs first, then submitFail lets the view react. By then
                // doOnTerminate has already hidden the indicator.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mView!!.submitFail()
                }
            })
        )
    }


}
