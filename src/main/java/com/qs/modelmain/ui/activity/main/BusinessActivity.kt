/*
 * Shows policies as a paged list of ten per page: loadData fills the first page, getMoreList
 * appends the rest while the user scrolls, and a tap opens the policy's H5 detail by its policyId.
 */
package com.qs.modelmain.ui.activity.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.BusinessPresenter
import com.qs.modelmain.ui.adapter.BusinessAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.BusinessView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.model.bean.BusinessData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import kotlinx.android.synthetic.main.activity_simple_list.*

/**
 * 政策列表
 */
@Route(path = "/main/business")
class BusinessActivity : BaseActivity<BusinessPresenter>(), BusinessView {

    private val list = arrayListOf<BusinessBean>()
    private lateinit var adapter: BusinessAdapter
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = BusinessPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    override fun initData() {
        tv_title.text = "政策"
        iv_back.setOnClickListener { finish() }
        adapter = BusinessAdapter(list)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂无数据")
        adapter.setOnLoadMoreListener({
            // Pages are fetched while pageIndex is at most totalPage; for example, a total of 2
            // fetches page 2, and then 3 > 2 ends loading.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.getMoreList(pageIndex, 10)
            }
        }, rv_list)
        // A policy opens its detail as on the home tab.
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goBusinessDetailActivity(list[position].policyId,
                    ApiConfig.getH5Url(mContext, "newsDetail") + "&policyId=" + list[position].policyId)
        }
        rv_list.adapter = adapter
        mPresenter.loadData(10)
    }

    // A fresh first page resets paging so page 2 is asked for next. It replaces the list's
    // contents rather than the list object, which the adapter and the click listener share.
    override fun loadSuccess(data: BusinessData) {
        totalPage = data.total
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun getMoreListSuccess(data: BusinessData) {
        // The page counter moves only on success, so a failed load-more leaves the next page
        // unchanged.
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }
}
