/*
 * Shows one visitor review record. initData sets the title and back button and asks the presenter
 * for the record named by the "reviewId" extra. The presenter answers through loadSuccess, which
 * copies the record's fields into the matching views.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.VisitorReviewDetailPresenter
import com.qs.modelmain.view.VisitorReviewDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.VisitorRecordDetailData
import kotlinx.android.synthetic.main.activity_visitor_review_detail.*

@Route(path = "/needLogin/visitorReviewDetail")
class VisitorReviewDetailActivity : BaseActivity<VisitorReviewDetailPresenter>(), VisitorReviewDetailView {

    override fun initPresenter() {
        mPresenter = VisitorReviewDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_visitor_review_detail

    override fun initData() {
        tv_title.text = "访客详情"
        iv_back.setOnClickListener { finish() }
        // If the "reviewId" extra is missing, the presenter is asked for id 0.
        mPresenter.loadData(intent.getIntExtra("reviewId", 0))
    }

    override fun loadSuccess(data: VisitorRecordDetailData) {
        tv_name.text = data.visitorReviewName
        tv_phone.text = data.visitorReviewContract
        tv_idcard.text = data.visitorReviewIdcard
        tv_company.text = data.companyName
        // The start and end strings are shown unchanged, joined around " 至 ".
        tv_time.text = data.visitorReviewStartTime + " 至 " + data.visitorReviewEndTime
        tv_num.text = "来访人数：" + data.visitorReviewNum
        // Only the value 1 shows 需要停车; any other value, 0 included, shows 无需停车.
        tv_park.text = if (data.visitorReviewIsPark == 1) "需要停车" else "无需停车"
        tv_remark.text = data.visitorReviewRemark
    }
}
