/*
 * Shows one circle post: it reads the post id from the intent and asks the presenter for the
 * detail. It then fills in the author's avatar, name, time and text, and lists the avatars of
 * those who liked the post.
 */
package com.qs.modelmain.ui.activity.main

import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.CircleDetailPresenter
import com.qs.modelmain.ui.adapter.LikeAdapter
import com.qs.modelmain.util.DateUtils
import com.qs.modelmain.view.CircleDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CircleDetailData
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import kotlinx.android.synthetic.main.activity_circle_detail.*

/**
 * A circle post (extra "id") with the avatars of those who liked it.
 */
@Route(path = "/main/circleDetail")
class CircleDetailActivity : BaseActivity<CircleDetailPresenter>(), CircleDetailView {

    override fun initPresenter() {
        mPresenter = CircleDetailPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_circle_detail

    override fun initData() {
        tv_title.text = "圈子详情"
        iv_back.setOnClickListener { finish() }
        // The likers' avatars run in one horizontal row.
        rv_like.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // A missing id extra is sent as 0.
        mPresenter.loadData(intent.getLongExtra("id", 0L))
    }

    override fun loadSuccess(data: CircleDetailData) {
        GlideImageLoader.loadHead(mContext, data.userHeadThumb, iv_head)
        tv_name.text = data.userName
        tv_time.text = DateUtils.getYearMonthDayHourMinute(data.interactionInfoCreateTime)
        tv_content.text = data.interactionInfoContent
        // Each load builds a new adapter, so the like row shows exactly the zanList of the latest
        // result.
        rv_like.adapter = LikeAdapter(data.zanList)
    }
}
