/*
 * Fetches recharge details and places recharge orders for one piece of equipment through mApi.
 * Every endpoint sits under the base URL returned by getMortarUrl from shared preferences. Each
 * method follows the same path: it shows the loading indicator, builds the request and registers
 * the subscription with addSubscribe. It then hides the indicator in doOnTerminate and hands a
 * successful reply to one mView callback. JSON bodies are built by serialising a HashMap with
 * Gson.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.google.gson.Gson
import com.qs.modelmain.view.WaterRechargeView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.MakeOrderData
import com.syrira.shenhai.mvpbase.model.bean.RechargeDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import okhttp3.MediaType
import okhttp3.RequestBody

class WaterRechargePresenter(mContext: Context) : BasePresenter<WaterRechargeView>() {
    private val mContext = mContext
    fun loadData(eqId: Int) {
        showLoading(mContext)
        var url = mContext.getSharedPref().getMortarUrl() + "api/energy/payDetail"
        // The current time in milliseconds is sent next to eqId, and doOnTerminate hides the
        // loading indicator whether the request succeeds or fails.
        addSubscribe(mApi.getRechargeDetail(url, eqId, System.currentTimeMillis()).sanitizeJson().doOnTerminate {
            dismissLoading()
        }.subscribeWith(object : CommonSubscriber<RechargeDetailData>(mView) {
            override fun onNext(data: RechargeDetailData) {
                mView!!.loadSuccess(data)
            }
        }))
    }
    fun SendOpenIdRequest() {
        showLoading(mContext)
        val map = hashMapOf<Any, Any?>()
        // Gson turns the empty map into the body {}, so this request carries no fields.
        val data = Gson().toJson(map)
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data)
        val url = mContext.getSharedPref().getMortarUrl() + "api/energy/getWXCode"
        addSubscribe(mApi.SendOpenIdRequest(url, body).sanitizeJson().doOnTerminate {
            dismissLoading()
        }.subscribeWith(object : CommonSubscriber<Any>(mView) {
            override fun onNext(data: Any) {
                mView!!.SendOpenIdRequestSuccess(data)
            }
        }))
    }
    fun getRechargeOpenId() {
        showLoading(mContext)
        val map = hashMapOf<Any, Any?>()
        // The only field sent is the current time in milliseconds, under the key uri.
        map.put("uri",System.currentTimeMillis())
        val data = Gson().toJson(map)
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data)
        val url = mContext.getSharedPref().getMortarUrl() + "api/energy/resultOpenId"
        addSubscribe(mApi.getRechargeOpenId(url, body).sanitizeJson().doOnTerminate {
            dismissLoading()
        }.subscribeWith(object : CommonSubscriber<RechargeDetailData>(mView) {
            override fun onNext(data: RechargeDetailData) {
                // The reply is parsed as RechargeDetailData and goes to the same loadSuccess
                // callback that loadData uses.
                mView!!.loadSuccess(data)
            }
        }))
    }
    fun weixinPay(price: String, eqId: Int, eqType: Int) {
        showLoading(mContext)
        val map = hashMapOf<Any, Any?>()
        map.put("price", price)
        map.put("eqId", eqId)
        map.put("eqType", eqType)
        // price is passed on as the caller's string without parsing, eqId and eqType are
        // serialised as JSON numbers, and type is always the string Android.
        map.put("type", "Android")
        val data = Gson().toJson(map)
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data)
        val url = mContext.getSharedPref().getMortarUrl() + "api/energy/pay"
        addSubscribe(mApi.weixinPay(url, body).sanitizeJson().doOnTerminate {
            dismissLoading()
        }.subscribeWith(object : CommonSubscriber<MakeOrderData>(mView) {
            override fun onNext(data: MakeOrderData) {
                mView!!.orderSuccess(data)
            }
        }))
    }
}
