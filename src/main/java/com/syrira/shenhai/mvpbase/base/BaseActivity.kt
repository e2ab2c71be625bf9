package com.syrira.shenhai.mvpbase.base

import android.os.Bundle
import com.syrira.shenhai.mvpbase.utils.ToastUtil

/**
 * A screen with a presenter. initPresenter() assigns mPresenter, which is attached to this view
 * before initData() runs and detached when the screen is destroyed.
 */
abstract class BaseActivity<P : BasePresenter<*>> : SimpleActivity(), BaseView {

    lateinit var mPresenter: P

    abstract fun initPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        initPresenter()
        mPresenter.attachView(this)
        // SimpleActivity.onCreate sets the layout and calls initData().
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    // A subscriber that observes on another thread may report here, so the toast is posted to
    // the main thread.
    override fun showErrorMsg(msg: String) {
        runOnUiThread { ToastUtil.shortShow(msg) }
    }
}
