/*
 * Shows a policy page in an embedded web view and lets the user share it and mark it as collected.
 * initData reads the url and id extras, adds the web view, wires the buttons, download and
 * navigation handlers, and asks the presenter for the policy record. The presenter answers through
 * loadSuccess, which stores the record used when sharing and sets the collect button. A collect
 * tap goes through checkUseState, whose result either opens one of three dialogs that share a
 * single Dialog field, or flips the collect state in collectionSuccess.
 */
package com.qs.modelmain.ui.activity.main

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.BusinessDetailPresenter
import com.qs.modelmain.view.BusinessDetailView
import com.qs.modelthird.FileDisplayActivity1
import com.qs.modelthird.ProgressWebView
import com.qs.modelthird.WebActivity
import com.qs.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.socialize.UMShareAPI

@Route(path = "/main/businessDetail")
class BusinessDetailActivity : BaseActivity<BusinessDetailPresenter>(), BusinessDetailView {

    private var mWebView: ProgressWebView? = null

    private var url: String = ""
    /**
     * Policy id from the intent, 0 when the extra is missing; it drives loading, the collect check
     * and the share link.
     */
    private var id: Long = 0L
    /**
     * Mirrors the collect button; collectionSuccess reads it to decide which way the toggle went.
     */
    private var isCollection: Boolean = false

    /**
     * Stays null until loadSuccess runs, so an early share passes null name and picture.
     */
    private var info: InfoCollection? = null
    /**
     * One Dialog reused by all three dialog methods; each call replaces its content view.
     */
    private var dialog: Dialog? = null

    override fun initPresenter() {
        mPresenter = BusinessDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_news_detail
    }

    override fun initData() {

        url = intent.getStringExtra("url")
        id = intent.getLongExtra("id", 0)

        findViewById<TextView>(R.id.tv_title).text = "政策详情"

        // The WebView is built from the application context and added by code. onDestroy removes
        // it from fl_layout, destroys it and drops the reference.
        mWebView = ProgressWebView(this.applicationContext)
        var params = LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        mWebView?.layoutParams = params

        findViewById<FrameLayout>(R.id.fl_layout).addView(mWebView)

        LogUtil.e(url)
        mWebView?.loadUrl(url)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener {
            // The tap does not toggle the state here; it first asks the presenter which user state
            // applies, answered in checkTypeSuccess.
            mPresenter.checkUseState(id)
        }

        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            // The link is the share page URL plus the policy id, so id 42 appends "&policyId=42";
            // the policy name is passed as both title and text.
            ShareUtil.share(this@BusinessDetailActivity,
                    ApiConfig.getShareWebUrl("newsDetail") + "&policyId=" + this@BusinessDetailActivity.id,
                    this@BusinessDetailActivity.info?.policy?.policyName,
                    this@BusinessDetailActivity.info?.policy?.policyName,
                    this@BusinessDetailActivity.info?.policy?.policyPic)
        }

        // p0 is the download URL. The checks use contains, so an extension anywhere in the URL,
        // query included, counts. Office, text and PDF links open in FileDisplayActivity1;
        // anything else goes to an outside app, or nowhere if no app takes it.
        mWebView!!.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(p0: String?, p1: String?, p2: String?, p3: String?, p4: Long) {

                println("附件的链接url==" + p0)
                var url: String = p0!!

                if (url.contains(".doc") || url.contains(".ppt") || url.contains(".xls") || url.contains(".txt") || url.contains(".pdf")
                        || url.contains(".pptx") || url.contains(".xlsx") || url.contains(".docx")) {

                    var intent = Intent(this@BusinessDetailActivity, FileDisplayActivity1::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                } else {
                    // BROWSABLE limits the choice to apps that accept links from a browser; if
                    // none does, the exception is swallowed and nothing opens.
                    var intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }

        })

        mWebView?.setWebViewClient(object : WebViewClient() {
            // Returning true tells the web view this method handled the URL itself, and returning
            // false lets the web view load it.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                //防止加载网页时调起系统浏览器
                if (url == null)
                    return false
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {//处理非网络url
                        var intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector means only the URI decides which app
                        // opens, so a link cannot name a specific component, for example a tel:
                        // link goes to whatever handles tel.
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    // A scheme no app can open also returns true, so the web view does not try to
                    // load it and show an error page.
                    return true
                }

                // Only a URL ending in .txt, not one with .txt before a query, opens in
                // WebActivity with state 0.
                if (url!!.endsWith(".txt")) {
                    val intent = Intent(mContext, WebActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("state", 0)
                    startActivity(intent)
                    return true
                }
                // Other http and https links load in this same view, which keeps navigation in the
                // app and fills the history that onKeyDown walks back.
                view?.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                // Focus is asked for again after each zoom change so the page keeps taking touch
                // input.
                view.requestFocus()
                view.requestFocusFromTouch();
            }
        })

        // Runs after the handlers are set; the reply arrives in loadSuccess.
        mPresenter.loadData(id)
    }

    override fun loadSuccess(data: InfoCollection) {
        info = data
        // The server flag is 1 for collected; any other value shows the not-collected state.
        if (data.isCollection == 1) {
            isCollection = true
            findViewById<TextView>(R.id.tv_collect).text = "取消收藏"
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_news_collect_selected)
        } else {
            isCollection = false
            findViewById<TextView>(R.id.tv_collect).text = "收藏"
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_news_collect)
        }
    }

    override fun checkTypeSuccess(data: Int) {
        // 0 asks for login, 2 and 4 show the same pending-review notice, and 1 offers to complete
        // user info; any other value shows nothing.
        when (data) {
            0 -> {
                showLoginDialog()
            }
            2 -> {
                showCheckDialog()
            }
            4 -> {
                showCheckDialog()
            }
            1 -> {
                showCheckDialog3()
            }
        }
    }

    override fun collectionSuccess() {
        // The toggle follows the state shown before the call: collected becomes uncollected with a
        // cancel toast, and the reverse.
        if (isCollection) {
            ToastUtil.shortShow("取消收藏成功")
            isCollection = false
            findViewById<TextView>(R.id.tv_collect).text = "收藏"
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_news_collect)
        } else {
            ToastUtil.shortShow("收藏成功")
            isCollection = true
            findViewById<TextView>(R.id.tv_collect).text = "取消收藏"
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_news_collect_selected)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share SDK gets the result that the sharing app sends back, so it can report the
        // share outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first steps through the web view history and only closes the activity when there is
        // no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView!!.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    override fun onDestroy() {
        // The dialog is dismissed before the window goes away, so it is not left attached to a
        // finished activity.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }

        // The web view is detached from its parent before destroy, then the field is cleared so no
        // later call reaches it.
        findViewById<FrameLayout>(R.id.fl_layout).removeAllViews()
        mWebView?.destroy()
        mWebView = null

        super.onDestroy()
    }

    private fun showLoginDialog() {
        // The Dialog is made once and kept; later calls only swap in a fresh layout.
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }

        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)

        tv_msg.text = "使用此功能需要进行登录，是否进行登录？"

        tv_sure.text = "登录"
        tv_cancel.text = "继续看看"

        // Confirming closes the dialog before routing to login, so it is not still showing when
        // the user comes back.
        tv_sure.setOnClickListener {
            dialog!!.dismiss()
            ARouterCenter.goLoginActivity()
        }

        tv_cancel.setOnClickListener {
            dialog!!.dismiss()
        }

        dialog!!.setContentView(view)

        // Touching outside does not close it, but the back key still does because it stays
        // cancelable.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private fun showCheckDialog() {
        // Same reuse as the login dialog; this text says the feature is only for verified company
        // users still awaiting admin review.
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }

        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)

        tv_msg.text = "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"

        tv_sure.text = "确定"
        tv_cancel.text = "取消"

        // Both buttons only close the dialog, since there is nothing the user can do while waiting
        // for review.
        tv_sure.setOnClickListener {
            dialog!!.dismiss()
        }

        tv_cancel.setOnClickListener {
            dialog!!.dismiss()
        }

        dialog!!.setContentView(view)

        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private fun showCheckDialog3() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }

        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)

        // Visitor users are offered to complete their info to use this feature.
        tv_msg.text = "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？"

        tv_sure.text = "开始"
        tv_cancel.text = "取消"

        tv_sure.setOnClickListener {
            dialog!!.dismiss()
            // Closing first, then routing to the info completion screen.
            ARouterCenter.goMsgPerfectActivity()
        }

        tv_cancel.setOnClickListener {
            dialog!!.dismiss()
        }

        dialog!!.setContentView(view)

        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }
}
