package com.qs.modelthird

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * The detail pages' web view: scripts and DOM storage on, and a ProgressView along its top edge
 * that follows the page's loading and hides when it is done.
 */
@SuppressLint("SetJavaScriptEnabled")
class ProgressWebView(context: Context) : WebView(context) {
    private val progressView = ProgressView(context)

    init {
        addView(progressView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressView.setProgress(newProgress)
                progressView.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
                super.onProgressChanged(view, newProgress)
            }
        }
    }
}
