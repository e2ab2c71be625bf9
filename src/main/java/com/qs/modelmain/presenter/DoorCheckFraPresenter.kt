/*
 * Shows the user's door QR code in a fragment. getCode asks the server for the current code.
 * updateCode asks for a new one, then calls getCode so the view receives it. Both send the admin
 * flag from DoorCheckPresenter.isAdmin, plus the confirm state and user id read from shared
 * preferences at call time.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.DoorCheckFraView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CodeData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class DoorCheckFraPresenter(private val mContext: Context) : BasePresenter<DoorCheckFraView>() {
    /**
     * 生成二维码
     */
    fun getCode() {
        val pref = mContext.getSharedPref()
        addSubscribe(mApi.getCode("${pref.mortarUrl}api/door/getCode", DoorCheckPresenter.isAdmin(mContext),
                pref.userConfirmState, pref.userId.toLong())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CodeData>(mView) {
                override fun onNext(data: CodeData) {
                    mView!!.getCodeSuccess(data)
                }
            })
        )
    }

    /**
     * 刷新二维码，成功后重新获取
     */
    fun updateCode() {
        val pref = mContext.getSharedPref()
        addSubscribe(mApi.updateCode("${pref.mortarUrl}api/door/updateCode", DoorCheckPresenter.isAdmin(mContext),
                pref.userConfirmState, pref.userId.toLong())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    // The update result itself is ignored; only its success triggers the second
                    // request, which reports through getCodeSuccess.
                    getCode()
                }
            })
        )
    }
}
