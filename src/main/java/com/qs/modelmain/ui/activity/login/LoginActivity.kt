/*
 * Runs phone-plus-SMS-code login, with a channel that must be chosen before a code can be sent or
 * login attempted. initData wires the clicks and prompts for notification permission. It also
 * restores any saved channel and phone from sharedPref. Both getCode and login require a valid
 * phone and a channelId other than -1. The presenter then calls back sendSuccess, countdown or
 * loginSuccess. chooseChannel parses a channel JSON and repoints ApiConfig and HttpModule at that
 * channel. loginSuccess persists the session and channel, then routes to the type chooser or the
 * main screen.
 */
package com.qs.modelmain.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.LoginPresenter
import com.qs.modelmain.util.Installation
import com.qs.modelmain.util.NotificationsUtils
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.LoginView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.sharedPref
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.bean.LoginData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.LogUtil
import com.syrira.shenhai.mvpbase.utils.SystemFit
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_login.*

@Route(path = "/login/login")
class LoginActivity: BaseActivity<LoginPresenter>(), LoginView, View.OnClickListener {

    // Read from Installation in initData, saved to sharedPref and sent with every login request.
    private var deviceId = ""
    // Passed to goParkChooseActivity by both tv_change and layout_choose.
    private var mChooseParkName = ""
    // -1L means no channel chosen; getCode and login stop with a toast while it holds.
    private var channelId = -1L
    // Stays a default Channel until restored or chosen, and loginSuccess persists whatever it
    // holds at that moment.
    private var channelData = Channel()
    private val gson = Gson()

    override fun initPresenter() {
        mPresenter = LoginPresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        iv_delete.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        tv_service.setOnClickListener(this)
        tv_change.setOnClickListener(this)
        tv_yinsi.setOnClickListener(this)
        layout_choose.setOnClickListener(this)
        deviceId = Installation.id(mContext)
        // When notifications are off, a toast is shown and the system app-details screen for this
        // package is opened in a new task.
        if(!NotificationsUtils.isNotificationEnabled(mContext)) {
            ToastUtil.toast("请开启通知权限，否则将无法接收系统消息!")
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", mContext.packageName, null)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails"
                )
                intent.putExtra("com.android.settings.ApplicationPkgName", mContext.packageName)
            }
            startActivity(intent)
        }
        // An empty string means nothing saved. Saved JSON restores the label, text color, image
        // and channelId, but this path leaves ApiConfig and HttpModule as they are.
        if(sharedPref.channelData != "") {
            channelData = gson.fromJson(sharedPref.channelData, Channel::class.java)
            mChooseParkName = channelData.channelName
            tv_channel.text = mChooseParkName
            tv_channel.setTextColor(ParkUtils.getResourcesColor(mContext, R.color.color_66))
            GlideImageLoader.loadLocalImage(mContext, channelData.channelSelectBackImage, iv_channel)
            channelId = channelData.channelId
        }
        // A remembered phone is prefilled and focus jumps to the code field.
        if (sharedPref.phone != "") {
            et_phone.setText(sharedPref.phone)
            et_code.isFocusable = true
            et_code.isFocusableInTouchMode = true
            et_code.requestFocus()
        }
        // Written on every start, so the stored id matches the one login sends.
        sharedPref.deviceId = deviceId
        LogUtil.e(deviceId)
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }

    private fun getCode(phone: String) {
        if(ParkUtils.isPhone(phone)) {
            // The code request goes to ApiConfig.BASE_URL, which is set only by chooseChannel.
            if(channelId == -1L) {
                ToastUtil.shortShow("请选择渠道")
                return
            }
            mPresenter.sendCode(ApiConfig.BASE_URL, phone)
        }else {
            ToastUtil.shortShow("请输入正确的手机号")
        }
    }

    override fun sendSuccess() {
        ToastUtil.shortShow("发送成功")
        // The presenter's countdown reports back through countdown(seconds).
        mPresenter.countdown()
    }

    @SuppressLint("SetTextI18n")
    override fun countdown(seconds: Long) {
        // Zero restores "获取" and re-enables the button. Any other value, such as 59, shows "59S"
        // and keeps it disabled, so no second code can be requested mid-countdown.
        if(seconds == 0L) {
            tv_send.text = "获取"
            tv_send.isEnabled = true
        }else {
            tv_send.text = "${seconds}" + "S"
            tv_send.isEnabled = false
        }
    }

    override fun loginSuccess(data: LoginData) {
        sharedPref.token = data.userToken
        sharedPref.phone = data.userMobile
        sharedPref.userConfirmState = data.userConfirmState
        sharedPref.userId = data.userId
        sharedPref.userType = data.roleName
        // The channel fields are stored from channelData, which is the chosen or restored channel,
        // not from the login response.
        sharedPref.baseUrl = (channelData.channelMediaFrontUrl)
        sharedPref.channelId = channelData.channelId
        sharedPref.channelData = gson.toJson(channelData, Channel::class.java)
        Log.e("login_suc_data", sharedPref.channelData)
        // a non-string value is stored as "", a missing one as null
        sharedPref.mortarUrl = channelData.channelMortarApiUrl?.let { it as? String ?: "" }
        sharedPref.userPostionState = data.userPostionState
        sharedPref.companyUrl = channelData.channelCompanyApiUrl
        sharedPref.archivesUrl = channelData.channelArchivesApiUrl
        ParkUtils.addAlias(data.userMobile)
        // Derived from whatever BASE_URL holds now, so a base "X" gives "X#/".
        ApiConfig.WEB_URL = ApiConfig.BASE_URL + "#/"
        // isLogin == 2 opens the type selection, otherwise the main screen
        if (data.isLogin == 2) {
            ARouterCenter.goTypeChooseActivity()
        } else {
            ARouterCenter.goMainActivity()
        }
        // Finishing removes login from the back stack, so back from the next screen does not
        // return here.
        finish()
    }

    private fun login(phone: String) {
        if(ParkUtils.isPhone(phone)) {
            if(channelId == -1L) {
                ToastUtil.shortShow("请选择渠道")
                return
            }
            // Checks run in order: phone format, channel, non-empty code, agreement checkbox. The
            // first failure shows its toast and stops the request.
            if (et_code.text.isEmpty()) {
                ToastUtil.shortShow("请输入验证码")
                return
            }
            if(!cb_service.isChecked) {
                ToastUtil.shortShow("请同意服务协议与隐私政策")
                return
            }
            mPresenter.login(phone, et_code.text.toString(), deviceId)
        }else {
            ToastUtil.shortShow("请输入正确的手机号")
        }
    }

    override fun chooseChannel(msg: String) {
        // A fresh Gson is used here, although the gson field would serve the same purpose.
        channelData = Gson().fromJson(msg, Channel::class.java)
        tv_channel.text = channelData.channelName
        tv_channel.setTextColor(ParkUtils.getResourcesColor(mContext, R.color.color_66))
        GlideImageLoader.loadLocalImage(mContext, channelData.channelSelectBackImage, iv_channel)
        channelId = channelData.channelId
        mChooseParkName = channelData.channelName
        // Both global values change before resetUrl, so HttpModule is reset after the new base and
        // channel are in place.
        ApiConfig.BASE_URL = channelData.channelMediaFrontUrl
        ApiConfig.CHANNEL_ID = channelData.channelId
        HttpModule.getInstance().resetUrl()
    }

    override fun onClick(v: View?) {
        // Read once per click for every branch, though only tv_send and btn_login use it.
        val phone = et_phone.text.toString()
        when(v?.id) {
            R.id.iv_delete -> {
                // The delete icon simply closes the screen without logging in.
                finish()
            }
            R.id.tv_send -> {
                getCode(phone)
            }
            R.id.btn_login -> {
                login(phone)
            }
            R.id.tv_service -> {
                ARouterCenter.goWebActivity(ApiConfig.getH5Url(mContext, "serviceAgreement"))
            }
            R.id.tv_yinsi -> {
                ARouterCenter.goWebActivity("http://policy.example/%E5%9B%AD%E5%8C%BA%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html")
            }
            // Both the text link and the whole choose layout open the same chooser, passing the
            // current name.
            R.id.tv_change -> {
                ARouterCenter.goParkChooseActivity(mChooseParkName)
            }
            R.id.layout_choose -> {
                ARouterCenter.goParkChooseActivity(mChooseParkName)
            }
        }
    }
}
