/*
 * Shows the park's activities as a paged list: the first page replaces the list, later pages are
 * appended as the user scrolls, and a tap opens an activity's H5 detail. pageIndex and totalPage
 * are the only paging state. loadSuccess resets them and each loadMoreSuccess advances the page.
 */
package com.qs.modelmain.ui.activity.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.ActivityPresenter
import com.qs.modelmain.ui.adapter.ActivityAllAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.ActivityView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ActivityBean
import com.syrira.shenhai.mvpbase.model.bean.ActivityData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import kotlinx.android.synthetic.main.activity_simple_list.*

/**
 * 园区活动
 */
@Route(path = "/main/activity")
class ActivityActivity : BaseActivity<ActivityPresenter>(), ActivityView {

    private val list = arrayListOf<ActivityBean>()
    private lateinit var adapter: ActivityAllAdapter
    // The next page to ask for; the first load sets it to 2, and each appended page raises it by
    // one.
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = ActivityPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    override fun initData() {
        tv_title.text = "园区活动"
        iv_back.setOnClickListener { finish() }
        adapter = ActivityAllAdapter(list)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂无数据")
        adapter.setOnLoadMoreListener({
            // Loading ends once pageIndex passes totalPage: with a total of 3, pages 2 and 3 are
            // fetched, then 4 > 3 ends it.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex)
            }
        }, rv_list)
        // An activity opens its detail as on the home tab.
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goActivityDetailActivity(list[position].parkActivityId,
                    ApiConfig.getH5Url(mContext, "activityDetials") + "&id=" + list[position].parkActivityId)
        }
        rv_list.adapter = adapter
        mPresenter.loadData()
    }

    override fun loadSuccess(data: ActivityData) {
        totalPage = data.total
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: ActivityData) {
        // The adapter was handed list itself in setNewData, so appending through it also grows
        // list, which the click listener reads by position.
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }
}
