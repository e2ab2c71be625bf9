/*
 * Shows one news item in a ProgressWebView and lets the user collect and share it. initData reads
 * the url and id extras, builds the web view into fl_layout, wires the buttons and link and
 * download handling, then asks NewsDetailPresenter for the item's data. The presenter answers
 * through the NewsDetailView callbacks: loadSuccess stores the item and sets the collect button,
 * checkTypeSuccess answers a collect tap with one of three prompts, and collectionSuccess flips
 * the collect state. The three prompts share one dialog field, and onDestroy dismisses it and
 * tears down the web view.
 */
package com.qs.modelmain.ui.activity.main

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.NewsDetailPresenter
import com.qs.modelmain.view.NewsDetailView
import com.qs.modelthird.FileDisplayActivity1
import com.qs.modelthird.ProgressWebView
import com.qs.modelthird.WebActivity
import com.qs.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_news_detail.*

@Route(path = "/main/newsDetail")
class NewsDetailActivity : BaseActivity<NewsDetailPresenter>(), NewsDetailView {

    // Mirrors what the collect button shows: loadSuccess sets it from the server flag, and
    // collectionSuccess reads it to choose the toast and new label, then inverts it.
    private var isCollection: Boolean = false
    // Created in initData and cleared in onDestroy; the download listener and onKeyDown
    // dereference it with !!, so they depend on initData having run first.
    private var mWebView: ProgressWebView? = null

    private var url = ""
    private var newsId = ""
    // Stays null until loadSuccess, which is why the share data can be null.
    private var info: InfoCollection? = null

    override fun initPresenter() {
        mPresenter = NewsDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_detail
    }

    override fun initData() {
        val intent = intent
        // Both extras must be supplied by the caller, because url and newsId are non-null Strings.
        url = intent.getStringExtra("url");
        newsId = intent.getStringExtra("id");
        tv_title.text = "资讯详情"
        // The view is created in code from the application context and added to fl_layout, so
        // onDestroy can remove it from the layout before destroying it.
        mWebView = ProgressWebView(applicationContext)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT)
        mWebView?.layoutParams = params
        fl_layout.addView(mWebView)
        LogUtil.e(url)
        mWebView?.loadUrl(url)

        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        ll_collect.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The tap does not toggle the collection itself; the presenter checks the
                    // user's state for this id and replies through checkTypeSuccess.
                    mPresenter.checkUseState(newsId)
                }
        })

        tv_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The share link is the newsDetail share URL with the id appended, for example an
                // id of 42 adds "&id=42".
                // Title, description and thumbnail come from info, so they stay null until
                // loadSuccess has run.
                ShareUtil.share(this@NewsDetailActivity, ApiConfig.getShareWebUrl("newsDetail") + "&id=" + newsId, info?.informationPublish?.informationPublishTitle, info?.informationPublish?.informationPublishTitle, info?.informationPublish?.informationPublishThumbnail)
            }
        })

        // Office, PDF and text attachments open in FileDisplayActivity1. Any other download goes
        // to whichever app handles a VIEW intent for the URL, or nowhere if none does.
        mWebView!!.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            println("附件的链接url==" + url)
            // These are plain substring tests, so the ".pptx", ".xlsx" and ".docx" checks can
            // never decide anything, and a match anywhere in the URL counts; for example
            // "host/a.docx?v=1" matches ".doc", and so does a query string containing ".pdf".
            if (url.contains(".doc")
                || url.contains(".ppt")
                || url.contains(".xls")
                || url.contains(".txt")
                || url.contains(".pdf")
                || url.contains(".pptx") || url.contains(".xlsx") || url.contains(".docx")) {
                val intent = Intent(
                    this@NewsDetailActivity,
                    FileDisplayActivity1::class.java
                )
                intent.putExtra("url", url)
                startActivity(intent)
            } else {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(url)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        }
        mWebView?.webViewClient = object : WebViewClient() {
            // Returning true means the web view does not load the link itself. A null URL returns
            // false and is left to the web view. A non-http(s) scheme, for example "tel:123", goes
            // to the system as a VIEW intent. If that start throws, the link is still consumed and
            // silently dropped. URLs ending in ".txt" open in WebActivity with state 0. Every
            // other http(s) link is loaded again into this same view.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (null == url) {
                    return false
                }
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (ex: Exception) {
                    return true
                }
                if (url.endsWith(".txt")) {
                    val intent = Intent(mContext, WebActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("state", 0)
                    startActivity(intent)
                    return true
                }
                view?.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                // After each zoom change the web view takes focus back, both normally and in touch
                // mode.
                view.requestFocus()
                view.requestFocusFromTouch()
            }
        }
        // The detail request starts only after the web view and listeners are in place; the result
        // arrives in loadSuccess.
        mPresenter.loadData(newsId)
    }

    override fun loadSuccess(data: InfoCollection) {
        info = data
        // Only a flag of exactly 1 counts as collected; any other value, such as 0 or 2, shows the
        // uncollected state.
        if (data.isCollection == 1) {
            isCollection = true
            tv_collect.text = "取消收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect_selected)
        } else {
            isCollection = false
            tv_collect.text = "收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect)
        }
    }

    override fun checkTypeSuccess(data: Int) {
        // Code 0 shows the login prompt, 1 the information-completion prompt, and both 2 and 4 the
        // pending-review notice; any other code, for example 3, shows nothing, so the tap has no
        // visible effect.
        when (data) {
            0 ->  {
                showLoginDialog()
            }
            1 ->  {
                showCheckDialog3()
            }
            4 ->  {
                showCheckDialog()
            }
            2 ->  {
                showCheckDialog()
            }
        }
    }

    override fun collectionSuccess() {
        // The new state is derived from the local flag, not from the server, so each call inverts
        // it; two calls in a row leave the button where it started.
        if(isCollection){
            ToastUtil.shortShow("取消收藏成功")
            isCollection = false
            tv_collect.text = "收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect)
        }else{
            ToastUtil.shortShow("收藏成功")
            isCollection = true
            tv_collect.text = "取消收藏"
            iv_collect.setImageResource(R.drawable.ic_news_collect_selected)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is also forwarded to the Umeng share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back first steps back through the web view's history; only when there is none does
            // it fall through to the default handling, which finishes the activity.
            KeyEvent.KEYCODE_BACK -> if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The shared dialog is closed before teardown so it is not left attached to a window that
        // is going away.
        if (dialog != null && dialog?.isShowing!!) {
            dialog?.dismiss()
            dialog = null
        }
        // 清空视图
        fl_layout.removeAllViews()
        // The view is detached from fl_layout first, then destroyed, and the reference is cleared
        // so nothing here can use it afterwards.
        mWebView?.destroy()
        mWebView = null
        super.onDestroy()
    }

    // One Dialog shared by all three prompt methods. It is created on first use and then reused.
    // Each method installs a freshly inflated view with its own text and listeners, replacing
    // whichever prompt was shown before.
    private var dialog : Dialog? = null
    private fun showLoginDialog() {
        if(dialog == null){
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        // A new view is inflated on every call, so listeners from an earlier prompt never carry
        // over.
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        tv_msg.text = "使用此功能需要进行登录，是否进行登录？"
        tv_sure.text = "登录"
        tv_cancel.text = "继续看看"
        tv_sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
                // The dialog is dismissed before the login screen opens, so it is not showing when
                // the user returns.
                ARouterCenter.goLoginActivity()
            }
        })
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })
        dialog!!.setContentView(view)
        // A tap outside does not close the prompt, but the back key does.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    // Used for codes 2 and 4; it is purely informational, and both buttons only dismiss it.
    private fun showCheckDialog() {
        if(dialog == null){
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        tv_msg.text = "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"
        tv_sure.text = "确定"
        tv_cancel.text = "取消"
        tv_sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })
        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    // Used for code 1; confirming opens the information-completion screen through
    // goMsgPerfectActivity.
    private fun showCheckDialog3() {
        if(dialog == null){
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        tv_msg.text = "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？"
        tv_sure.text = "开始"
        tv_cancel.text = "取消"
        tv_sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
                ARouterCenter.goMsgPerfectActivity()
            }
        })
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })
        dialog!!.setContentView(view)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }
}
