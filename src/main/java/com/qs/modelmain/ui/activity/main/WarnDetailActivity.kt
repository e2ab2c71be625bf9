/*
 * Shows one alarm's details and lets the user resolve it. initData reads the saved channel, wires
 * the click handlers, takes the alarm id, status and image URL from the intent, and asks the
 * presenter to load the details. The presenter answers through loadDeatailSuccess, which fills the
 * views and, by state, shows either the resolution form (state 0) or the recorded outcome (state
 * 1). onClick keeps dealType in step with the three result tabs, and submit passes dealType, the
 * remark and warnId to the presenter, which calls back submitSuccess or submitFail.
 */
package com.qs.modelmain.ui.activity.main

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.presenter.WarnDetailPresenter
import com.qs.modelmain.util.DateUtils
import com.qs.modelmain.view.WarnDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.bean.WarnDtaileBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_warn_detail.*

@Route(path = "/main/warndetail")
class WarnDetailActivity : BaseActivity<WarnDetailPresenter>(), WarnDetailView, View.OnClickListener {
  private var stateId: Int = 0
  private var warnId: Int = 0
  // Chosen resolution, 1 to 3, one value per tab; it starts at 1 to match the tab that initData
  // preselects.
  private var dealType = 1
  // The image comes from the intent rather than from the loaded detail.
  private var imageUrl = ""

  override fun initPresenter() {
    mPresenter = WarnDetailPresenter(mContext)
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_warn_detail
  }

  override fun initData() {
    var channel = Channel()
    val channelData = mContext.getSharedPref().channelData
    Log.e("缓存的登录园区shuju", channelData)
    // An empty string means no channel was saved, so the blank Channel stays and its channelName
    // is shown.
    if (channelData != ""){
      channel = Gson().fromJson(channelData, Channel::class.java)
    }
    tv_park_name2.text = channel.channelName
    tv_title.text = "智慧安防"
    iv_back.setOnClickListener(this)
    outside_view.setOnClickListener(this)
    tv_no_dangerous.setOnClickListener(this)
    tv_yichuli.setOnClickListener(this)
    tv_yijiejue.setOnClickListener(this)
    submit_btn.setOnClickListener(this)
    selectTab(tv_no_dangerous, tv_yichuli, tv_yijiejue)
    // Missing extras fall back to 0.
    warnId = intent.getIntExtra("id", 0)
    stateId = intent.getIntExtra("status", 0)
    imageUrl = intent.getStringExtra("imageUrl")
    // Runs after warnId is read, since the request needs it; the result arrives in
    // loadDeatailSuccess.
    mPresenter.loadWarnDetailData(warnId)
  }

  /**
   * 切换tab

   */
  private fun selectTab(select_tab1: TextView, select_tab2: TextView, select_tab3: TextView) {
    // The first argument becomes the selected tab and the other two are cleared, so callers pass
    // the tapped tab first; tapping tv_yichuli selects it and clears the other two.
    select_tab1.isSelected = true
    select_tab2.isSelected = false
    select_tab3.isSelected = false
  }

  override fun onClick(v: View?) {
    // A null view gives a null id, which matches no branch.
    val id = v?.id
    when {
      id == R.id.iv_back -> finish()
      id == R.id.tv_no_dangerous-> {
        selectTab(tv_no_dangerous, tv_yichuli, tv_yijiejue)
        dealType = 1
      }
      id == R.id.tv_yichuli-> {
        selectTab(tv_yichuli, tv_no_dangerous,tv_yijiejue)
        dealType = 2
      }
      id == R.id.tv_yijiejue-> {
        selectTab(tv_yijiejue, tv_no_dangerous,tv_yichuli)
        dealType = 3
      }
      // Sends whatever remark text is present along with the current dealType.
      id == R.id.submit_btn-> mPresenter.submitDeal(dealType,beizhu_edt.text.toString(),warnId)
      // Tapping outside the form hides the keyboard, using edit_submit_rel's window token.
      id == R.id.outside_view-> hideKeyboard(edit_submit_rel)
    }
  }

  //隐藏键盘
  private fun hideKeyboard(view: View) {
    val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 requests no special hide behaviour.
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
  }

  override fun loadDeatailSuccess(data: WarnDtaileBean) {
    val detailJson = Gson().toJson(data, WarnDtaileBean::class.java)
    Log.e("返回gaojing详情的参数",detailJson)
    tv_type_name.text = data.detail.type
    tv_camera_name.text = data.detail.name
    tv_date_time.text = DateUtils.getYearMonthDayHourMinute(data.detail.createTime)
    tv_area.text = "所属区域：" + data.detail.areaInfo
    tv_set_location.text = "设备位置：" + data.detail.areaDetail
    GlideImageLoader.loadShapeImage(mContext, imageUrl, video_layput)
    // Any state other than 0 or 1 leaves the layout as inflated.
    when (data.detail.state) {
      0 -> {
        tabLayout_xj.visibility = View.VISIBLE
        edit_submit_rel.visibility = View.VISIBLE
        tv_chuliren.visibility = View.GONE
        tv_warn_status!!.setBackgroundResource(R.drawable.shape_red_warn)
        tv_warn_status!!.text = "告警中"
        tv_warn_status!!.setTextColor(Color.parseColor("#FF4444"))
      }
      1 -> {
        tabLayout_xj.visibility = View.GONE
        edit_submit_rel.visibility = View.GONE
        tv_chuliren.visibility = View.VISIBLE
        tv_warn_status!!.setBackgroundResource(R.drawable.shape_white_green_kuang)
        tv_warn_status!!.text = "已消警"
        tv_warn_status!!.setTextColor(Color.parseColor("#00A756"))
        // Uses the same 1 to 3 numbering as the tabs, so a submitted dealType of 2 reads back as
        // the second message.
        when (data.detail.dealResultType) {
          1 -> tv_chuli.text = "消警处理：无险情/隐患"
          2 -> tv_chuli.text = "消警处理：有险情，已处理"
          3 -> tv_chuli.text = "消警处理：有隐患，已解决"
        }
        tv_beizhu!!.text = "消警备注：" + data.detail.dealRemark
        // When no handler name is present, tv_chuliren keeps its layout text.
        if (data.detail.dealName != null) {
          tv_chuliren.text = "处理人：" + data.detail.dealName
        }
      }
    }
  }
  override fun submitSuccess() {
    ToastUtil.shortShow("处理成功")
    // Closing only on success leaves the form open after a failure so the user can submit again.
    finish()
  }
  override fun submitFail() {
    ToastUtil.shortShow("处理失败")
  }
}
