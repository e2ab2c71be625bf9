/*
 * Loads the news classifies and, once they arrive, builds one pager page per classify, selects the
 * one passed as "type" and links the tabs.
 */
package com.qs.modelmain.ui.activity.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.NewsPresenter
import com.qs.modelmain.ui.adapter.FragNewsAdapter
import com.qs.modelmain.view.NewsView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ParkInfoClassify
import kotlinx.android.synthetic.main.activity_tab_pager.*

/**
 * 资讯中心：每个资讯分类一页
 */
@Route(path = "/main/news")
class NewsActivity : BaseActivity<NewsPresenter>(), NewsView {

    override fun initPresenter() {
        mPresenter = NewsPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_tab_pager

    override fun initData() {
        tv_title.text = "资讯中心"
        iv_back.setOnClickListener { finish() }
        mPresenter.loadClassify()
    }

    override fun loadClassifySuccess(data: ParkInfoClassify) {
        val list = data.list.toMutableList()
        view_pager.adapter = FragNewsAdapter(supportFragmentManager, list)
        // A quick entrance sends the classify to show as "type"; without it the first page shows.
        val type = intent.getIntExtra("type", 0)
        // indexOfFirst gives -1 when no classify matches, and maxOf turns that into 0, so a
        // missing type of 0 with no classify id 0 opens the first page.
        view_pager.currentItem = maxOf(0, list.indexOfFirst { it.informationClassifyId == type })
        // The tabs are linked after the current item is set, so they start on the chosen page.
        tabLayout.setupWithViewPager(view_pager)
    }
}
