package com.syrira.shenhai.mvpbase.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * A screen without a presenter: onCreate sets the layout, calls fitSystem(), then initData().
 */
abstract class SimpleActivity : AppCompatActivity() {

    /**
     * The activity itself. Callers read it both as mContext and as getMContext(), so the property's
     * JVM getter is renamed to leave getMContext() free for the function below.
     */
    @get:JvmName("mContextProperty")
    val mContext: Context
        get() = this

    fun getMContext(): Context = this

    abstract fun getLayoutId(): Int

    abstract fun initData()

    /**
     * Runs before initData(). Screens that draw under the status bar override it with
     * SystemFit.fitSystem(this).
     */
    open fun fitSystem() {
    }

    /**
     * Back, callable from any thread (a web page's script calls it from its own thread).
     */
    open fun onBackPressedSupport() {
        runOnUiThread { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        fitSystem()
        initData()
    }
}
