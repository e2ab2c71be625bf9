package com.syrira.shenhai.mvpbase.model.http

import com.syrira.shenhai.mvpbase.base.BaseView
import io.reactivex.subscribers.ResourceSubscriber

/**
 * Subclasses implement onNext. A failure, including a non-success reply from sanitizeJson, is
 * shown through the view's showErrorMsg.
 */
abstract class CommonSubscriber<T>(private val mBaseView: BaseView?) : ResourceSubscriber<T>() {

    override fun onError(t: Throwable) {
        mBaseView?.showErrorMsg(t.message ?: t.toString())
    }

    override fun onComplete() {
    }
}
