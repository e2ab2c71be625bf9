/*
 * Lists service orders a page at a time; tapping a row opens the department screen with that
 * order's osId. loadSuccess replaces the rows, sets pageIndex to 2 and sets totalPage to
 * data.total. The load-more listener requests pageIndex while it does not exceed totalPage, and
 * loadMoreSuccess appends and increments.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.ServiceDestPresenter
import com.qs.modelmain.ui.adapter.ServiceDestAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.ServiceDestView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ServiceDest
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestData
import kotlinx.android.synthetic.main.activity_simple_list.*

/**
 * 服务工作台
 */
@Route(path = "/needLogin/serviceDest")
class ServiceDestActivity : BaseActivity<ServiceDestPresenter>(), ServiceDestView {

    private val list = arrayListOf<ServiceDest>()
    private lateinit var adapter: ServiceDestAdapter
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = ServiceDestPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    override fun initData() {
        tv_title.text = "服务工作台"
        iv_back.setOnClickListener { finish() }
        adapter = ServiceDestAdapter(list)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂无数据")
        adapter.setOnLoadMoreListener({
            // Example: total 1 means the first page was all there is, so pageIndex 2 exceeds it
            // and loading ends without a request.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex)
            }
        }, rv_list)
        // An order is handed on to a department.
        adapter.setOnItemClickListener { _, _, position -> ARouterCenter.goServiceDestDepartmentActivity(list[position].osId) }
        rv_list.adapter = adapter
        mPresenter.loadData()
    }

    override fun loadSuccess(data: ServiceDestData) {
        totalPage = data.total
        pageIndex = 2
        list.clear()
        // The click handler indexes into list, so list has to hold the same rows as the adapter.
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: ServiceDestData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }
}
