/*
 * Shows the recharge centre screen: initData wires the title, back button, two navigation links,
 * pull-to-refresh and the list, then asks the presenter for data. The presenter answers through
 * loadSuccess, which fills the header texts and refills the list with water entries followed by
 * electric entries. The same `list` instance is given to the adapter and read by position in the
 * item click handler, so its order must match the rows shown. The adapter is built before the
 * first loadData because loadSuccess uses it.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.support.v7.widget.LinearLayoutManager
import android.util.Log

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.RechargeCenterPresenter
import com.qs.modelmain.ui.adapter.RechargeCenterAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.RechargeCenterView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.RechargeCenterData
import com.syrira.shenhai.mvpbase.model.bean.WaterListData
import kotlinx.android.synthetic.main.activity_recharge_center.*

/**
 * Description:充值中心
 */
@Route(path = "/needLogin/rechargeCenter")
class RechargeCenterActivity : BaseActivity<RechargeCenterPresenter>(), RechargeCenterView {

    // Starts at 0 and is raised by one in loadMoreSuccess.
    private var pageIndex = 0
    // Rows shared with the adapter; the click handler reads them by position, so rows and list
    // must stay in the same order.
    private var list = arrayListOf<WaterListData>()
    private lateinit var adapter: RechargeCenterAdapter

    override fun initPresenter() {
        mPresenter = RechargeCenterPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.activity_recharge_center

    override fun initData() {

        tv_title.text = "充值中心"

        iv_back.setOnClickListener {
            finish()
        }

        recharge_record_tv.setOnClickListener {
            ARouterCenter.interceptActivity(
                    this@RechargeCenterActivity,
                    "/needLogin/rechargeRecord"
            )
        }

        hydropower_bill_tv.setOnClickListener {
            ARouterCenter.interceptActivity(
                    this@RechargeCenterActivity,
                    "/needLogin/rEveryMothBill"
            )
        }

        swipe_refresh.setColorSchemeResources(
                R.color.holo_blue_bright,
                R.color.holo_orange_light,
                R.color.holo_red_light,
                R.color.holo_green_light
        )
        // Pull-to-refresh repeats the full load; loadSuccess turns the spinner off again.
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }

        adapter = RechargeCenterAdapter(list)
        adapter.apply {
            emptyView =
                    ParkUtils.getEmptyView(mContext, "暂无数据", -1)
            // 监听RecyclerView条目上所有子控件的点击事件
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    // Position indexes the combined list, e.g. with 2 water and 1 electric
                    // entries, position 2 is the electric one.
                    R.id.recharge_btn_tv -> ARouterCenter.goRWaterRechargeActivity(
                            list[position].eqId
                    )
                    R.id.shoufei_rule_btn -> ARouterCenter.goRHydroelectricityRuleActivity(
                            list[position].eqId
                    )
                }
            }
        }

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        rv_list.apply {
            layoutManager = linearLayoutManager
            adapter = this@RechargeCenterActivity.adapter
        }

        // Runs after the adapter is assigned, because loadSuccess calls methods on the lateinit
        // adapter.
        mPresenter.loadData()

    }

    override fun loadSuccess(data: RechargeCenterData) {
        Log.e("水电充值首页数据", data.toString())
        company_name_tv.text = data.companyName
        park_name_tv.text = data.areaInfo

        // Stops the refresh indicator after both the first load and any pull-to-refresh.
        swipe_refresh.isRefreshing = false
        // Clearing first makes each load replace the rows instead of appending to them.
        list.clear()
        list.addAll(data.waterList)
        // Electric entries come after water entries, which fixes the positions the click handler
        // sees.
        list.addAll(data.electricList)

        adapter.setNewData(list)

    }

    override fun loadMoreSuccess(data: RechargeCenterData) {
        pageIndex++
        adapter.loadMoreComplete()
    }

}
