/*
 * Backs the "my" tab: it loads the user's profile when a token is stored, withdraws certification,
 * logs in, and listens on the event bus for a park chosen elsewhere. The bus listener uses
 * mView?., so an event that arrives while no view is attached is dropped. The request callbacks
 * use !! instead.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.MyView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers

class MyPresenter(private val mContext: Context) : BasePresenter<MyView>() {

    /**
     * Only events with code 1007 pass, and they are moved to the main thread before they reach the
     * view.
     */
    init {
        //园区选择结果
        addSubscribe(RxBus.toFlowable(MsgEvent::class.java)
            .filter { it.code == 1007 }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mView?.chooseChannel(it.msg) })
    }

    /**
     * 用户信息，未登录时显示未登录
     */
    fun loadData() {
        // With no stored token the view is told to show the logged-out state, and no request is
        // made.
        if (mContext.getSharedPref().token.isEmpty()) {
            mView!!.loginOut()
            return
        }
        addSubscribe(mApi.getUseInfo()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<UseInfoBean>(mView) {
                override fun onNext(data: UseInfoBean) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }

    /**
     * 撤回认证
     */
    fun cancelCheck() {
        addSubscribe(mApi.cancelCheck()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.cancelSuccess()
                }
            })
        )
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
