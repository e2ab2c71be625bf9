/*
 * Renders the "my" page from the user info supplied by MyPresenter, and routes each tappable entry
 * to another screen. At start it shows the cached user JSON from shared preferences and then asks
 * the presenter for fresh data. loadSuccess redraws the page and rewrites that cache. Choosing a
 * park goes through chooseChannel, which switches the API address and logs in again; loginSuccess
 * then saves the new channel and session values. The confirmation-state number in userInfoData
 * decides which views are visible and where a tap on the header goes.
 */
package com.qs.modelmain.ui.fragment

import android.app.Dialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.MyPresenter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.MyView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_my.*

/**
 * 我的
 */
class MyFragment : BaseFragment<MyPresenter>(), MyView, View.OnClickListener {
    // Created lazily and shared by both dialogs: each show replaces its content view. onDestroy
    // dismisses it.
    private var dialog: Dialog? = null
    // Starts empty. It is replaced by the cached or loaded user info and reset by loginOut.
    // onClick reads its confirmation state.
    private var userInfoData = UseInfoBean()
    private var gson = Gson()
    // Filled either from the cached channel JSON (park switch tap) or by chooseChannel.
    // loginSuccess persists it, so it must hold the newly chosen channel by then.
    private var channelData: Channel = Channel()

    override fun initPresenter() {
        mPresenter = MyPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.fragment_my

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads every time the fragment becomes visible to the user, not only on first creation.
        if (isVisibleToUser) mPresenter.loadData()
    }

    override fun initData() {
        initListener()
        swipe_refresh.setColorSchemeResources(
                R.color.holo_blue_bright,
                R.color.holo_orange_light,
                R.color.holo_red_light,
                R.color.holo_green_light
        )
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        // An empty string means nothing has been cached yet. Otherwise the cached copy is drawn
        // immediately, before the network result arrives.
        if (mContext.sharedPref.userInfo != "") {
            userInfoData = gson.fromJson<UseInfoBean>(mContext.sharedPref.userInfo, UseInfoBean::class.java)
            loadUpdateCacheData()
        }
        // Always fetches fresh data. The result ends in loadSuccess or showErrorMsg, and both stop
        // the refresh spinner.
        mPresenter.loadData()
    }

    private fun initListener() {
        view_bg.setOnClickListener(this)
        tv_change_park.setOnClickListener(this)
        layout_msg.setOnClickListener(this)
        tv_collect.setOnClickListener(this)
        tv_setting.setOnClickListener(this)
        tv_share.setOnClickListener(this)
        tv_park_ticket.setOnClickListener(this)
        tv_sign_up.setOnClickListener(this)
        tv_my_face.setOnClickListener(this)
        tv_traffic.setOnClickListener(this)
        iv_go_perfect.setOnClickListener(this)
    }


    // First hides the company text, the perfect-info button and the audit label, then re-shows
    // them by state. For example, state 3 shows only the company, while state 2 also shows the
    // audit label.
    private fun loadUpdateCacheData() {
        GlideImageLoader.loadHead(mContext, userInfoData.user.userHeadThumb, iv_head)
        if (userInfoData.haveRemind) iv_news_have.visibility = View.VISIBLE else iv_news_have.visibility = View.GONE
        tv_name.text = userInfoData.user.userName
        tv_company.text = userInfoData.user.companyName
        tv_park.text = userInfoData.channelName
        tv_company.visibility = View.GONE
        iv_go_perfect.visibility = View.GONE
        tv_audit.visibility = View.GONE
        //按认证状态显示
        when (userInfoData.user.userConfirmState) {
            2 -> {
                tv_company.visibility = View.VISIBLE
                tv_audit.visibility = View.VISIBLE
            }
            3 -> {
                tv_company.visibility = View.VISIBLE
            }
            else -> {
                // Only an empty name is replaced by the guest label. A name that was loaded is
                // kept.
                if (tv_name.text.isEmpty()) tv_name.text = "访客"
                iv_go_perfect.visibility = View.VISIBLE
            }
        }
        //存入用户状态号
        mContext.sharedPref.userConfirmState = userInfoData.user.userConfirmState
        // A null role leaves the previously stored user type untouched.
        if (null != userInfoData.user.roleName) {
            mContext.sharedPref.userType = userInfoData.user.roleName
        }
    }


    // The page is drawn before the cache is written, so the next initData starts from this same
    // data.
    override fun loadSuccess(data: UseInfoBean) {
        swipe_refresh.isRefreshing = false
        userInfoData = data
        loadUpdateCacheData()
        //缓存用户信息
        mContext.sharedPref.userInfo = gson.toJson(userInfoData, UseInfoBean::class.java)
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        // Without this, a failed pull-to-refresh would leave the spinner running.
        swipe_refresh.isRefreshing = false
    }

    // Confirm opens the perfect-info screen. Recall dismisses this dialog and reopens the same
    // Dialog instance with the withdrawal confirmation from checkDialog.
    private fun showRecallDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_recall_msg, null)
        val tv_sure = contentView.findViewById<View>(R.id.tv_sure) as TextView
        val tv_recall = contentView.findViewById<View>(R.id.tv_recall) as TextView
        tv_sure.setOnClickListener {
            dialog!!.dismiss()
            ARouterCenter.goMsgPerfectActivity()
        }
        tv_recall.setOnClickListener {
            dialog!!.dismiss()
            checkDialog()
        }
        dialog!!.setContentView(contentView)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    private fun checkDialog() {
        if (dialog == null) {
            dialog = Dialog(mContext, R.style.CustomDialog)
        }
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_type, null)
        val tv_sure = contentView.findViewById<View>(R.id.tv_sure) as TextView
        val tv_cancel = contentView.findViewById<View>(R.id.tv_cancel) as TextView
        val tv_msg = contentView.findViewById<View>(R.id.tv_msg) as TextView
        tv_msg.text = "是否确认撤回已提交的认证信息？"
        tv_sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //撤回点击事件
                mPresenter.cancelCheck()
                dialog!!.dismiss()
            }
        })
        tv_cancel.setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(contentView)
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.setCancelable(true)
        dialog!!.show()
    }

    override fun cancelSuccess() {
        ToastUtil.shortShow("认证撤回成功")
        mPresenter.loadData()
    }

    // Shows the logged-out texts and default head. Replacing userInfoData means later header taps
    // read the confirmation state of an empty bean.
    override fun loginOut() {
        tv_name.visibility = View.VISIBLE
        tv_company.visibility = View.VISIBLE
        iv_news_have.visibility = View.GONE
        iv_go_perfect.visibility = View.GONE
        tv_audit.visibility = View.GONE
        tv_name.text = "未登录"
        tv_company.text = "请登录您的账户"
        iv_head.setImageResource(R.drawable.ic_default_head)
        userInfoData = UseInfoBean()
    }


    override fun onDestroy() {
        // Dismisses a still-showing dialog before the fragment goes away, so its window does not
        // outlive the host.
        if (dialog != null) {
            if (dialog!!.isShowing) dialog!!.dismiss()
        }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //头像点击事件 按认证状态进入不同页面
            R.id.view_bg -> {
                // State 0 goes to login and state 2 offers to recall the submitted verification.
                // Every other state opens the personal-info route.
                when (userInfoData.user.userConfirmState) {
                    0 -> ARouterCenter.goLoginActivity()
                    2 -> showRecallDialog()
                    else -> ARouterCenter.interceptActivity(mActivity, "/needLogin/check/personMsg")
                }
            }
            R.id.iv_go_perfect -> ARouterCenter.goMsgPerfectActivity()
            //园区切换
            R.id.tv_change_park -> {
                // Reads the channel saved by the last loginSuccess and passes its name to the park
                // chooser as the current choice.
                channelData = gson.fromJson<Channel>(mContext.sharedPref.channelData, Channel::class.java)
                ARouterCenter.goParkChooseActivity(channelData.channelName)
                Log.e("温岭缓存数据==", mContext.sharedPref.channelData)
            }
            R.id.layout_msg -> ARouterCenter.interceptActivity(mActivity, "/needLogin/myMsg")
            R.id.tv_collect -> ARouterCenter.interceptActivity(mActivity, "/needLogin/collect")
            R.id.tv_setting -> ARouterCenter.interceptActivity(mActivity, "/needLogin/setting")
            R.id.tv_share -> ARouterCenter.interceptActivity(mActivity, "/needLogin/share")
            R.id.tv_park_ticket -> ARouterCenter.interceptActivity(mActivity, "/needLogin/ticket")
            R.id.tv_sign_up -> ARouterCenter.interceptActivity(mActivity, "/needLogin/sign")
            R.id.tv_my_face -> ARouterCenter.interceptActivity(mActivity, "/needLogin/check/faceEntry")
            R.id.tv_traffic -> ARouterCenter.goWebActivity(mActivity, ApiConfig.getH5Url(mContext, "trafficRecord"), 0)
        }
    }


    // Redirects API traffic to the chosen park: it updates the base URL and channel id, then
    // resets HttpModule so later requests use the new host. It then logs in again with the stored
    // phone and device id, and the result arrives in loginSuccess.
    override fun chooseChannel(msg: String) {
        channelData = gson.fromJson<Channel>(msg, Channel::class.java)
        tv_park.text = channelData.channelName
        ApiConfig.BASE_URL = channelData.channelMediaFrontUrl
        ApiConfig.CHANNEL_ID = channelData.channelId
        HttpModule.getInstance().resetUrl()
        mPresenter.login(mContext.sharedPref.phone, "9876", mContext.sharedPref.deviceId)
    }

    // Saves the new session and every channel-specific URL, taking the channel from the
    // channelData set by chooseChannel.
    override fun loginSuccess(data: LoginData) {
        mContext.sharedPref.token = data.userToken
        mContext.sharedPref.phone = data.userMobile
        mContext.sharedPref.userConfirmState = data.userConfirmState
        mContext.sharedPref.userId = data.userId
        mContext.sharedPref.userType = data.roleName
        mContext.sharedPref.baseUrl = channelData.channelMediaFrontUrl
        mContext.sharedPref.channelId = channelData.channelId
        mContext.sharedPref.channelData = gson.toJson(channelData, Channel::class.java)
        // Stores the mortar URL only when it is a String. Any other value becomes an empty string,
        // and null stays null.
        mContext.sharedPref.mortarUrl = channelData.channelMortarApiUrl?.let { if (it is String) it else "" }
        mContext.sharedPref.userPostionState = data.userPostionState
        mContext.sharedPref.companyUrl = channelData.channelCompanyApiUrl
        mContext.sharedPref.archivesUrl = channelData.channelArchivesApiUrl
        ParkUtils.addAlias(data.userMobile)
        //H5地址
        ApiConfig.WEB_URL = ApiConfig.BASE_URL + "#/"
        // A login state of 2 sends the user on to the type-choice screen. Any other value stays on
        // this page.
        if (data.isLogin == 2) {
            ARouterCenter.goTypeChooseActivity()
        }
    }
}
