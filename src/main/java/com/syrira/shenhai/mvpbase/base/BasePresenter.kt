package com.syrira.shenhai.mvpbase.base

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.syrira.shenhai.mvpbase.R
import com.syrira.shenhai.mvpbase.model.Api
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BasePresenter<V : BaseView> {

    /** Null once the screen is gone; detachView() disposes the requests that would report to it. */
    var mView: V? = null

    /**
     * Read on each use, since HttpModule.resetUrl() replaces the Api when the park's server changes.
     */
    val mApi: Api
        get() = HttpModule.getInstance().api

    private val mCompositeDisposable = CompositeDisposable()

    private var mLoadingDialog: Dialog? = null

    /** Takes BaseView so that a screen can attach itself to a presenter typed BasePresenter<*>. */
    fun attachView(view: BaseView) {
        @Suppress("UNCHECKED_CAST")
        mView = view as V
    }

    fun detachView() {
        mView = null
        mCompositeDisposable.clear()
        dismissLoading()
    }

    fun addSubscribe(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    /**
     * The dialog is created once and reused; the back key or a touch outside cancels it.
     */
    fun showLoading(context: Context) {
        if (mLoadingDialog == null) {
            mLoadingDialog = Dialog(context, R.style.CustomDialog)
        }
        mLoadingDialog!!.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null))
        mLoadingDialog!!.setCanceledOnTouchOutside(true)
        mLoadingDialog!!.setCancelable(true)
        mLoadingDialog!!.show()
    }

    /**
     * Does nothing if the dialog was never shown. Dialog.dismiss() may be called from any thread.
     */
    fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }
}
