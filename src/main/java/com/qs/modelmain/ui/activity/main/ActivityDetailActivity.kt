/*
 * Shows a park activity's detail page in a Tencent X5 web view and lets the user collect, share
 * and sign up for it. initData reads the page url and activity id from the intent, builds the web
 * view, wires the buttons and asks the presenter to load the activity. The presenter answers
 * through loadSuccess, checkTypeSuccess, collectionSuccess and activityApplySuccess, which update
 * the collect and sign-up controls. isCollection and info carry the state these callbacks depend
 * on: loadSuccess fills them, and later toggles and sign-up results read them. Every prompt reuses
 * the one Dialog held in dialog, swapping its content view each time it is shown.
 */
package com.qs.modelmain.ui.activity.main

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.ActivityDetailPresenter
import com.qs.modelmain.view.ActivityDetailView
import com.qs.modelthird.FileDisplayActivity1
import com.qs.modelthird.ProgressWebView
import com.qs.modelthird.WebActivity
import com.qs.modelthird.utils.ShareUtil
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ActivityCollect
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.socialize.UMShareAPI

/**
 * The ARouter path lets other modules open this screen by "/main/activityDetail" instead of by
 * class.
 */
@Route(path = "/main/activityDetail")
class ActivityDetailActivity : BaseActivity<ActivityDetailPresenter>(), ActivityDetailView {
    private var url: String = ""
    /**
     * Falls back to 0 when the intent has no "id" extra; the same value goes into every presenter
     * call and into the share link.
     */
    private var id: Long = 0

    /**
     * Shared by checkDialog and every show method; it is created lazily on first use and reused
     * for each prompt afterwards.
     */
    private var dialog: Dialog? = null
    /**
     * Set from the server in loadSuccess and flipped in collectionSuccess, which picks its toast
     * and icon from the value before the flip.
     */
    private var isCollection: Boolean = false
    /**
     * Stays null until loadSuccess; sharing, the sign-up confirm and activityApplySuccess read it
     * through null checks.
     */
    private var info: ActivityCollect? = null
    private var mWebView: ProgressWebView? = null

    override fun initPresenter() {
        mPresenter = ActivityDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detail
    }

    override fun initData() {
        url = intent.getStringExtra("url")
        id = intent.getLongExtra("id", 0)

        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "活动详情"
        val ivBack: ImageView = findViewById(R.id.iv_back)
        ivBack.setOnClickListener {
            onBackPressed()
        }
        // Built in code with the application context rather than inflated from the layout, then
        // added to fl_layout; onDestroy removes and destroys it.
        mWebView = ProgressWebView(applicationContext)

        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        mWebView?.layoutParams = layoutParams
        val flLayout = findViewById(R.id.fl_layout) as FrameLayout
        flLayout.addView(mWebView)
        LogUtil.e(url)
        mWebView?.loadUrl(url)
        val llCollect = findViewById(R.id.ll_collect) as LinearLayout
        llCollect.setOnClickListener {
            // The result of this check comes back through checkTypeSuccess.
            mPresenter.checkUseState(0, id)
        }
        val tvShare = findViewById(R.id.tv_share) as TextView
        tvShare.setOnClickListener {
            // Before loadSuccess runs, info is null, so title and cover are passed as null.
            val title = info?.parkActivity?.parkActivityName
            val cover = info?.parkActivity?.parkActivityCoverAddr
            // For id 42 the link is the share base url followed by "&id=42&shareNum=1".
            ShareUtil.share(this, ApiConfig.getShareWebUrl("activityDetials") + "&id=" + id + "&shareNum=1", "快来示例园区一起参加活动吧！", title, cover)
        }
        val tvSignUp = findViewById(R.id.tv_sign) as TextView
        tvSignUp.setOnClickListener {
            checkDialog()
        }
        // Downloads started by the page never load in the web view itself; each one is routed by
        // the url text alone.
        mWebView!!.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            println("附件的链接url==$url")
            // 文档类附件在应用内预览，其余交给系统打开
            if (url.contains(".doc") || url.contains(".ppt") || url.contains(".xls") || url.contains(".txt") || url.contains(".pdf")
                    || url.contains(".pptx") || url.contains(".xlsx") || url.contains(".docx")
            ) {
                val intent = Intent(this@ActivityDetailActivity, FileDisplayActivity1::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            } else {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // If no app handles the link, the exception is swallowed and the tap does nothing.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
        })
        mWebView?.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, urlStr: String?): Boolean {
                // Returning false lets the web view deal with a null url on its own.
                if (urlStr == null) {
                    return false
                }
                try {
                    // Schemes other than http and https, for example tel: or mailto:, go to the
                    // system; any failure, including no matching app, still returns true, so the
                    // page neither loads the link nor crashes.
                    if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return true
                }
                // Only urls ending exactly in ".txt" are sent to WebActivity; "notes.txt?x=1"
                // falls through to loadUrl.
                if (urlStr.endsWith(".txt")) {
                    val intent = Intent(mContext, WebActivity::class.java)
                    intent.putExtra("url", urlStr)
                    intent.putExtra("state", 0)
                    startActivity(intent)
                    return true
                }
                // Loading in the same view and returning true keeps navigation inside this page,
                // building the history that onKeyDown walks back through.
                view?.loadUrl(urlStr)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                // Focus is requested again on the web view after every scale change.
                view.requestFocus()
                view.requestFocusFromTouch()
            }
        })
        mPresenter.loadData(id)
    }

    override fun loadSuccess(data: ActivityCollect) {
        info = data
        // Only 1 counts as collected; any other value shows the uncollected label and icon.
        if (data.isCollection == 1) {
            isCollection = true
            val tvCollect = findViewById(R.id.tv_collect) as TextView
            tvCollect.text = "取消收藏"
            val ivCollect = findViewById(R.id.iv_collect) as ImageView
            ivCollect.setImageResource(R.drawable.ic_news_collect_selected)
        } else {
            isCollection = false
            val tvCollect = findViewById(R.id.tv_collect) as TextView
            tvCollect.text = "收藏"
            val ivCollect = findViewById(R.id.iv_collect) as ImageView
            ivCollect.setImageResource(R.drawable.ic_news_collect)
        }
        // States 2, 4 and 5 grey the sign-up button, while 3 and 6 only relabel it; 2 keeps its
        // label. All five disable it, and any other value leaves the button enabled as laid out.
        when (data.parkActivity.enterState) {
            2 -> {
                val tvSign = findViewById(R.id.tv_sign) as TextView
                tvSign.setBackgroundColor(resources.getColor(R.color.color_a7))
                tvSign.isEnabled = false
            }
            3 -> {
                val tvSign = findViewById(R.id.tv_sign) as TextView
                tvSign.text = "已报名"
                tvSign.isEnabled = false
            }
            4 -> {
                val tvSign = findViewById(R.id.tv_sign) as TextView
                tvSign.text = "报名结束"
                tvSign.setBackgroundColor(resources.getColor(R.color.color_a7))
                tvSign.isEnabled = false
            }
            5 -> {
                val tvSign = findViewById(R.id.tv_sign) as TextView
                tvSign.text = "活动结束"
                tvSign.setBackgroundColor(resources.getColor(R.color.color_a7))
                tvSign.isEnabled = false
            }
            6 -> {
                val tvSign = findViewById(R.id.tv_sign) as TextView
                tvSign.text = "待审核"
                tvSign.isEnabled = false
            }
        }
    }

    override fun checkTypeSuccess(data: Int) {
        // 0 opens the login prompt, 1 the info-completion prompt, and 2 or 4 the awaiting-approval
        // notice; any other value shows nothing.
        when (data) {
            0 -> {
                showLoginDialog()
            }
            1 -> {
                showCheckDialog3()
            }
            2, 4 -> {
                showCheckDialog()
            }
        }
    }

    override fun collectionSuccess() {
        // Chooses by the state before the request, so if the activity was collected, this success
        // is treated as an uncollect.
        if (isCollection) {
            ToastUtil.shortShow("取消收藏成功")
            isCollection = false
            val tvCollect = findViewById(R.id.tv_collect) as TextView
            tvCollect.text = "收藏"
            val ivCollect = findViewById(R.id.iv_collect) as ImageView
            ivCollect.setImageResource(R.drawable.ic_news_collect)
        } else {
            ToastUtil.shortShow("收藏成功")
            isCollection = true
            val tvCollect = findViewById(R.id.tv_collect) as TextView
            tvCollect.text = "取消收藏"
            val ivCollect = findViewById(R.id.iv_collect) as ImageView
            ivCollect.setImageResource(R.drawable.ic_news_collect_selected)
        }
    }

    override fun activityApplySuccess() {
        // Only 2 leads to the success dialog; any other value, including a null info, shows the
        // under-review dialog.
        if (info?.parkActivity?.parkActivityIsCheck == 2) {
            showSignSuccessDialog()
        } else {
            showSignExamineDialog()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 返回键优先让 WebView 回退网页
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the Umeng share SDK so that share flows started through ShareUtil
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        val flLayout = findViewById(R.id.fl_layout) as FrameLayout
        // Detaches the WebView from the layout and destroys it before dropping the reference.
        flLayout.removeAllViews()
        mWebView?.destroy()
        mWebView = null
        // Only a dialog that is showing is dismissed and cleared; a hidden one stays referenced.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
        super.onDestroy()
    }

    /**
     * Confirms sign-up. On yes, permission 3 leads to checkUseState(1, id), whose answer returns
     * through checkTypeSuccess; any other case, including a null info, calls shouldLogin(id).
     */
    private fun checkDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        // Each call inflates a fresh view and sets it as the dialog's content, so the shared
        // dialog always shows the latest prompt.
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvSure = layoutView.findViewById(R.id.tv_sure) as TextView
        val tvCancel = layoutView.findViewById(R.id.tv_cancel) as TextView
        val tvMsg = layoutView.findViewById(R.id.tv_msg) as TextView
        tvMsg.text = "是否确认报名？"
        tvSure.setOnClickListener {
            if (info != null && info!!.parkActivity != null && info!!.parkActivity.parkActivityPermission == 3) {
                mPresenter.checkUseState(1, id)
            } else {
                mPresenter.shouldLogin(id)
            }
            // The listeners dereference dialog with !!, relying on it having been assigned above
            // before the button can be tapped.
            dialog!!.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog?.setContentView(layoutView)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        dialog?.show()
    }

    /**
     * Called from activityApplySuccess. Confirming reloads the page and marks the button signed up
     * and disabled locally, without waiting for another loadSuccess.
     */
    private fun showSignSuccessDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_success, null)
        val tvSure = layoutView.findViewById(R.id.tv_sure) as TextView
        tvSure.setOnClickListener {
            mWebView?.reload()
            val tvSignUp = findViewById(R.id.tv_sign) as TextView
            tvSignUp.text = "已报名"
            tvSignUp.isEnabled = false
            dialog!!.dismiss()
        }
        dialog?.setContentView(layoutView)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        dialog?.show()
    }

    /**
     * Works like showSignSuccessDialog but leaves the button in the pending-review label, matching
     * enterState 6 in loadSuccess.
     */
    private fun showSignExamineDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign_examine, null)
        val tvSure = layoutView.findViewById(R.id.tv_sure) as TextView
        tvSure.setOnClickListener {
            mWebView?.reload()
            val tvSignUp = findViewById(R.id.tv_sign) as TextView
            tvSignUp.text = "待审核"
            tvSignUp.isEnabled = false
            dialog!!.dismiss()
        }
        dialog?.setContentView(layoutView)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        dialog?.show()
    }

    /**
     * Shown for check type 0; the dialog is dismissed before routing to the login screen so it
     * does not stay on top.
     */
    private fun showLoginDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvMsg = layoutView.findViewById(R.id.tv_msg) as TextView
        val tvSure = layoutView.findViewById(R.id.tv_sure) as TextView
        val tvCancel = layoutView.findViewById(R.id.tv_cancel) as TextView
        tvMsg.text = "使用此功能需要进行登录，是否进行登录？"
        tvSure.text = "登录"
        tvCancel.text = "继续看看"

        tvSure.setOnClickListener {
            dialog!!.dismiss()
            ARouterCenter.goLoginActivity()
        }
        tvCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog?.setContentView(layoutView)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        dialog?.show()
    }

    /**
     * Shown for check types 2 and 4; it only informs, and both buttons just dismiss.
     */
    private fun showCheckDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvMsg = layoutView.findViewById(R.id.tv_msg) as TextView
        val tvSure = layoutView.findViewById(R.id.tv_sure) as TextView
        val tvCancel = layoutView.findViewById(R.id.tv_cancel) as TextView
        tvMsg.text = "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"
        tvSure.text = "确定"
        tvCancel.text = "取消"

        tvSure.setOnClickListener {
            dialog!!.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog?.setContentView(layoutView)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        dialog?.show()
    }


    /**
     * Shown for check type 1; confirming routes through ARouterCenter to the
     * information-completion page.
     */
    private fun showCheckDialog3() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val layoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tvMsg = layoutView.findViewById(R.id.tv_msg) as TextView
        val tvSure = layoutView.findViewById(R.id.tv_sure) as TextView
        val tvCancel = layoutView.findViewById(R.id.tv_cancel) as TextView
        tvMsg.text = "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？"
        tvSure.text = "开始"
        tvCancel.text = "取消"

        tvSure.setOnClickListener {
            dialog!!.dismiss()
            ARouterCenter.goMsgPerfectActivity()
        }
        tvCancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog?.setContentView(layoutView)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(true)
        dialog?.show()
    }
}
