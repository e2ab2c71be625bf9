/*
 * Gates ARouter navigation on the stored userConfirmState before a route opens. Paths containing
 * "check/" are stopped with a reason Throwable unless the state is 3. So are webView-group routes
 * whose "url" extra names one of three pages. Every other route continues unchanged.
 */
package com.qs.modelmain.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SharedPref

/**
 * 登录拦截器
 */
@Interceptor(priority = 1)
class LoginInterceptor : IInterceptor {
    /**
     * ARouter calls this when it sets up its interceptors, and it only writes a log line.
     */
    override fun init(context: Context?) {
        LogUtil.e("初始化登录拦截器")
    }

    /**
     * A gated route passes on only when userConfirmState is 3; states 1, 2 and 4 interrupt with a
     * reason text, and any other state (0 once the session is cleaned) asks for login.
     */
    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // The "check/" test is a substring match anywhere in the path, so
        // "/needLogin/check/personMsg" is gated while "/needLogin/faceEntry" is not.
        if (postcard!!.path.contains("check/")) {
            LogUtil.e("需要认证拦截处理")
            if (SharedPref.newInstance().userConfirmState == 3) {
            } else {
                when (SharedPref.newInstance().userConfirmState) {
                    1 -> callback?.onInterrupt(Throwable("未认证"))
                    2 -> callback?.onInterrupt(Throwable("认证中"))
                    4 -> callback?.onInterrupt(Throwable("认证驳回"))
                    else -> callback?.onInterrupt(Throwable("需要登录"))
                }
                //需要拦截，则将callback的拦截
                return
            }
        }
        if (postcard.group == "webView") {
            val data = postcard.extras.getString("url")
            LogUtil.e("test" + data)
            // A url that contains one of these names anywhere is gated, for example
            // "trafficRecord" inside a query string.
            if (data.contains("roomReservation") || data.contains("trafficRecord") || data.contains("progressOfPropertyServices")) {
                LogUtil.e("需要认证拦截处理")
                if (SharedPref.newInstance().userConfirmState == 3) {
                } else {
                    when (SharedPref.newInstance().userConfirmState) {
                        1 -> callback?.onInterrupt(Throwable("未认证"))
                        2 -> callback?.onInterrupt(Throwable("认证中"))
                        4 -> callback?.onInterrupt(Throwable("认证驳回"))
                        else -> callback?.onInterrupt(Throwable("需要登录"))
                    }
                    //需要拦截，则将callback的拦截
                    return
                }
            }
        }

        // This is reached only when no branch interrupted. Each early return keeps the callback
        // from being told both to interrupt and to continue.
        callback?.onContinue(postcard)
    }
}
