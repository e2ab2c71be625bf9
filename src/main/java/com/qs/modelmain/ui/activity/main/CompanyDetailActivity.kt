/*
 * Shows one company's detail page in a ProgressWebView that is built in code, added to fl_layout
 * and pointed at the "url" extra, while the presenter loads the company record for the "id" extra.
 * The record reaches loadSuccess and is kept only for the share button. The WebViewClient routes
 * links: URLs with a non-http(s) scheme go to outside apps, URLs ending in ".txt" go to
 * WebActivity, and all other URLs load in the same view. The back key steps through the web
 * history before it closes the screen, and onDestroy tears the view down.
 */
package com.qs.modelmain.ui.activity.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.CompanyDetailPresenter
import com.qs.modelmain.view.CompanyDetailView
import com.qs.modelthird.FileDisplayActivity1
import com.qs.modelthird.ProgressWebView
import com.qs.modelthird.WebActivity
import com.qs.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_company_detail.*

@Route(path = "/main/companyDetail")
class CompanyDetailActivity : BaseActivity<CompanyDetailPresenter>(), CompanyDetailView {
    override fun initPresenter() {
        mPresenter = CompanyDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_detail
    }

    private var url = ""
    // Stays 0 when the intent carries no "id" extra, and that 0 is then used for both the share
    // link and the presenter request.
    private var companyId: Long = 0L
    // Stays null until loadSuccess runs, so a share tapped before then passes null slogan, name
    // and thumbnail.
    private var info: CompanyShowBean? = null
    // Set in initData and cleared in onDestroy; onKeyDown uses !! on it, so it relies on initData
    // having run first.
    private var mWebView: ProgressWebView? = null
    override fun initData() {
        url = intent.getStringExtra("url")
        companyId = intent.getLongExtra("id", 0)
        //webView
        mWebView = ProgressWebView(applicationContext)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        mWebView?.layoutParams=params
        fl_layout.addView(mWebView)
        LogUtil.e(url)
        mWebView?.loadUrl(url)
        iv_back.setOnClickListener {
            finish()
        }
        iv_share.setOnClickListener {
            // The link is the "enterpriseDetails" share URL with the id appended, e.g. id 42 adds
            // "&id=42".
            ShareUtil.share(this,ApiConfig.getShareWebUrl("enterpriseDetails")+"&id=$companyId",info?.showSlogen,info?.showName,info?.showThumbnail)
        }
        // File links whose URL contains one of these document extensions open inside the app in
        // FileDisplayActivity1. Any other download goes to the system viewer, if there is one.
        // ".ppt", ".xls" and ".doc" already match their "x" forms.
        mWebView!!.setDownloadListener { url, userAgent, _, mimetype, _ ->
            System.out.println("附件的链接url==$url")
            if (url.contains(".doc") || url.contains(".ppt") || url.contains(".xls") || url.contains(".txt") || url.contains(".pdf") || url.contains(".pptx") || url.contains(".xlsx") || url.contains(".docx")) {
                //点击"要下载的文件"，跳转到新的页面显示
                val intent = Intent(this@CompanyDetailActivity, FileDisplayActivity1::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            }
            else {
                // Clearing component and selector leaves only the action, category and data to
                // pick the handling app.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                // If no app can open the link, the exception is swallowed and nothing happens.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
        mWebView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(mWebView: WebView?, url: String?): Boolean {
                // Returning false hands a null URL back to the WebView to handle itself.
                if (url == null) return false
                try {
                    // Any scheme other than http/https goes to the system as a VIEW intent, and
                    // returning true stops the WebView from loading it.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // Even on failure the link counts as handled, so the current page stays as it
                    // is.
                    return true
                }
                when {
                    // Only an exact ".txt" suffix matches, so "a.txt?x=1" falls through and loads
                    // in place; WebActivity gets "state" 0.
                    url.endsWith(".txt") -> {
                        val intent = Intent(mContext, WebActivity::class.java)
                        intent.putExtra("url", url)
                        intent.putExtra("state", 0)
                        startActivity(intent)
                        return true
                    }
                    // Every other http(s) link loads in this same view, which builds the history
                    // that onKeyDown walks back through.
                    mWebView != null -> mWebView.loadUrl(url)
                }
                // True for every non-null URL that reaches this point, since the code loads the
                // page itself or hands it on.
                return true
            }

            override fun onPageFinished(webView: WebView, s: String) {
                super.onPageFinished(webView, s)
            }

            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)

                // Focus is requested again after each zoom change.
                view.requestFocus()
                view.requestFocusFromTouch()
            }
        }
        // The result comes back through loadSuccess.
        mPresenter.loadData(companyId)
    }

    override fun loadSuccess(data: CompanyShowBean) {
        info = data
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results go on to UMShareAPI so that the share flow started by iv_share gets its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key first goes back a page in the web history and only closes the activity when
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The WebView is detached from the layout and destroyed before its reference is dropped.
        fl_layout.removeAllViews()
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }
}
