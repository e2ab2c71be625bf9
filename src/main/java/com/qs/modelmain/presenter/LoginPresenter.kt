/*
 * Drives the phone login screen: it asks the chosen park's server for a verification code, runs
 * the resend countdown, and logs in, passing each result to the view. Every request and the
 * event-bus listener go through addSubscribe. Each success callback dereferences mView with !!, so
 * the view has to be attached when results arrive.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.LoginView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class LoginPresenter(private val mContext: Context) : BasePresenter<LoginView>() {

    init {
        // 1007: the park chosen on the park screen, posted while this screen waits below it.
        addSubscribe(RxBus.toFlowable(MsgEvent::class.java)
            .filter { it.code == 1007 }
            .subscribe { mView!!.chooseChannel(it.msg) })
    }

    /**
     * 发送验证码，url 为所选园区的前台地址
     */
    fun sendCode(url: String, phone: String) {
        // The address is built by plain concatenation, so url must end with a path separator for
        // the endpoint to follow it.
        addSubscribe(mApi.sendCode(url + "api/user/sendCode", phone, ApiConfig.CHANNEL_ID)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.sendSuccess()
                }
            })
        )
    }

    /**
     * 60 秒倒计时，每秒一次，最后为 0
     */
    fun countdown() {
        // Emits 0 through 60, the first at once and then one per second, so the view gets 60, 59,
        // … 0 over 60 seconds; values move to the main thread before they touch the view.
        addSubscribe(Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mView!!.countdown(60 - it) })
    }

    fun login(phone: String, code: String, deviceId: String) {
        addSubscribe(mApi.login(phone, code, deviceId)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<LoginData>(mView) {
                override fun onNext(data: LoginData) {
                    mView!!.loginSuccess(data)
                }
            })
        )
    }
}
