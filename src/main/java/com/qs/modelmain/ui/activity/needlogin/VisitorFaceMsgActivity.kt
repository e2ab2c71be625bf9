/*
 * Shows the visitor face on record. initData asks the presenter for it, and loadFaceSuccess loads
 * the photo from data.photo and shows the creation time, formatted by DateUtils to year, month,
 * day, hour and minute.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.VisitorFaceMsgPresenter
import com.qs.modelmain.util.DateUtils
import com.qs.modelmain.view.VisitorFaceMsgView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.VisitorFaceData
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import kotlinx.android.synthetic.main.activity_visitor_face_msg.*

@Route(path = "/needLogin/visitorFaceMsg")
class VisitorFaceMsgActivity : BaseActivity<VisitorFaceMsgPresenter>(), VisitorFaceMsgView {

    override fun initPresenter() {
        mPresenter = VisitorFaceMsgPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_visitor_face_msg

    override fun initData() {
        tv_title.text = "访客人脸信息"
        iv_back.setOnClickListener { finish() }
        mPresenter.loadFaceData()
    }

    override fun loadFaceSuccess(data: VisitorFaceData) {
        GlideImageLoader.loadImage(mContext, data.photo, iv_face)
        // The label prefix is fixed text; only the time part comes from the data.
        tv_time.text = "录入时间：" + DateUtils.getYearMonthDayHourMinute(data.visitorFaceCreateTime)
    }
}
