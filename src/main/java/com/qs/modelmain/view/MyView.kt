/*
 * Screen callbacks receiving a UseInfoBean or a LoginData and a channel choice as a String, plus
 * cancelSuccess and loginOut, which carry no data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean

interface MyView : BaseView {
    fun loadSuccess(data: UseInfoBean)
    fun cancelSuccess()
    fun loginOut()
    fun chooseChannel(msg: String)
    fun loginSuccess(data: LoginData)
}
