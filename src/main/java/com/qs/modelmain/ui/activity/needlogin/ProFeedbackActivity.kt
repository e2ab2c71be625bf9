/*
 * Shows the feedback list page by page. loadData fetches the first page, and loadSuccess replaces
 * the rows and sets totalPage from data.total. The load-more listener asks for pageIndex until it
 * passes totalPage, and loadMoreSuccess appends rows and moves pageIndex on.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.ProFeedbackPresenter
import com.qs.modelmain.ui.adapter.ProFeedbackAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.ProFeedbackView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ProFeedback
import com.syrira.shenhai.mvpbase.model.bean.ProFeedbackData
import kotlinx.android.synthetic.main.activity_simple_list.*

/**
 * 问题反馈
 */
@Route(path = "/needLogin/proFeedback")
class ProFeedbackActivity : BaseActivity<ProFeedbackPresenter>(), ProFeedbackView {

    private val list = arrayListOf<ProFeedback>()
    private lateinit var adapter: ProFeedbackAdapter
    // Next page to request; it is 2 after the first load.
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = ProFeedbackPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    override fun initData() {
        tv_title.text = "问题反馈"
        iv_back.setOnClickListener { finish() }
        adapter = ProFeedbackAdapter(list)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂无数据")
        adapter.setOnLoadMoreListener({
            // total is compared as a page count. With total 2 only page 2 is fetched, and then
            // pageIndex 3 ends loading on the next trigger.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex)
            }
        }, rv_list)
        rv_list.adapter = adapter
        mPresenter.loadData()
    }

    override fun loadSuccess(data: ProFeedbackData) {
        totalPage = data.total
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: ProFeedbackData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }
}
