package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.LoginData

interface LoginView : BaseView {
    fun sendSuccess()

    /** Seconds left before another code may be sent; 0 when the wait is over. */
    fun countdown(seconds: Long)

    fun loginSuccess(data: LoginData)

    /** msg: the park chosen on the park screen, as Channel JSON. */
    fun chooseChannel(msg: String)
}
