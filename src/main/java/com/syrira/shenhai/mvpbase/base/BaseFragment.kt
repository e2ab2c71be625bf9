package com.syrira.shenhai.mvpbase.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrira.shenhai.mvpbase.utils.ToastUtil

/**
 * A fragment with a presenter. The presenter is made and attached once, in onCreate; initData()
 * runs each time the view has been created (onActivityCreated, after onViewCreated).
 */
abstract class BaseFragment<P : BasePresenter<*>> : Fragment(), BaseView {

    lateinit var mPresenter: P

    /** The host activity, as a Context. */
    lateinit var mContext: Context

    lateinit var mActivity: Activity

    abstract fun getLayoutId(): Int

    abstract fun initPresenter()

    abstract fun initData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
        mPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtil.shortShow(msg)
    }

    /** dp to whole pixels, rounded. */
    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
