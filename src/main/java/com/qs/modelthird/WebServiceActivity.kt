/*
 * A ProgressWebView is added to fl_layout and loads the url extra. The back key steps back through
 * the page's history before it closes the screen. onDestroy detaches the web view from the layout.
 */
package com.qs.modelthird

import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.syrira.shenhai.mvpbase.base.SimpleActivity

/**
 * A service page or a file the web pages link to (extra "url"), shown in a ProgressWebView.
 */
@Route(path = "/webView/customService")
class WebServiceActivity : SimpleActivity() {
    private var mWebView: ProgressWebView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_web_service
    }

    override fun initData() {
        // The web view is built on the application context, so it holds no reference to this
        // activity.
        mWebView = ProgressWebView(applicationContext)
        findViewById<FrameLayout>(R.id.fl_layout).addView(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mWebView!!.loadUrl(intent.getStringExtra("url"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key, and only while there is history left, is consumed here; any other
        // key, or back on the first page, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        findViewById<FrameLayout>(R.id.fl_layout).removeAllViews()
        mWebView = null
        super.onDestroy()
    }
}
