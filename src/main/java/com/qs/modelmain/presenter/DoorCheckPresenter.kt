/*
 * Fetches door access codes for the door check screen: an offline code and the online QR code.
 * Both requests carry the admin flag, confirm state and user id, read from shared preferences at
 * call time. getOfflineCode sends these three as strings and getCode as numbers. The companion's
 * isAdmin is also used by DoorCheckFraPresenter.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.DoorCheckView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CodeData
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class DoorCheckPresenter(private val mContext: Context) : BasePresenter<DoorCheckView>() {
    /**
     * 获取离线码
     */
    fun getOfflineCode() {
        val pref = mContext.getSharedPref()
        // isAdmin's 0 or 1 becomes "0" or "1" here, and the other two values are sent as their
        // string forms.
        addSubscribe(mApi.getOfflineCode("${pref.mortarUrl}api/door/offlineCode", isAdmin(mContext).toString(),
                pref.userConfirmState.toString(), pref.userId.toString())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<OfflineCodeData>(mView) {
                override fun onNext(data: OfflineCodeData) {
                    mView!!.getOfflineCodeSuccess(data)
                }
            })
        )
    }

    /**
     * 生成二维码
     */
    fun getCode() {
        val pref = mContext.getSharedPref()
        addSubscribe(mApi.getCode("${pref.mortarUrl}api/door/getCode", isAdmin(mContext), pref.userConfirmState, pref.userId.toLong())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CodeData>(mView) {
                override fun onNext(data: CodeData) {
                    mView!!.getCodeSuccess(data)
                }
            })
        )
    }

    /**
     * isAdmin compares the stored user type with one fixed label. Any other value, including an
     * empty string, gives 0.
     */
    companion object {
        /** 1 for a company administrator, else 0. */
        fun isAdmin(context: Context): Int = if (context.getSharedPref().userType == "企业管理员") 1 else 0
    }
}
