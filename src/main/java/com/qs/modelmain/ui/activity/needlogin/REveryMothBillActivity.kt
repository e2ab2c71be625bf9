/*
 * Lists the user's monthly bills in a pull-to-refresh list. The presenter is asked for data once
 * in initData and again on each swipe. loadSuccess replaces the list contents, and tapping a row
 * opens that month's detail, keyed by the row's time value.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.util.Log

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.EveryMothBillPresenter
import com.qs.modelmain.ui.adapter.MonthBillAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.EveryMothBillView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.BillData
import com.syrira.shenhai.mvpbase.model.bean.EveryMothBillData
import kotlinx.android.synthetic.main.activity_everymonth_bill.*

@Route(path = "/needLogin/rEveryMothBill")
class REveryMothBillActivity : BaseActivity<EveryMothBillPresenter>(), EveryMothBillView {


    private var list = ArrayList<BillData>()
    override fun initPresenter() {
        mPresenter = EveryMothBillPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_everymonth_bill

    override fun initData() {
        tv_title.text = "每月账单"
        iv_back.setOnClickListener { finish() }
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light);
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        // Assigned before any callback can fire, so the lateinit declared further down is set by
        // the time loadSuccess uses it.
        adapter = MonthBillAdapter(list)
        adapter.setEmptyView(ParkUtils.getEmptyView(mContext, "暂无数据", -1))
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goRMonthBillDetailActivity(list[position].time.toString())
        }
        rv_list.adapter = this.adapter
        mPresenter.loadData()
    }

    private lateinit var adapter: MonthBillAdapter

    // Each result replaces the whole list; there is no paging, so old rows are cleared first.
    override fun loadSuccess(data: EveryMothBillData) {
        Log.e("每月水电账单数据", data.toString())
        swipe_refresh.isRefreshing = false
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }
}
