/*
 * Shows one month's water and electricity bill detail. initData builds two list adapters over the
 * activity's own lists, reads the month from the launching intent and asks the presenter to load
 * it. The view callback loadSuccess then fills in the totals and refreshes both lists. The
 * adapters and loadSuccess share the same two ArrayList instances, so the adapters must be built
 * in initData before any result arrives.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.util.Log
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.MothBillDetailPresenter
import com.qs.modelmain.ui.adapter.ElectricMonthBillAdapter
import com.qs.modelmain.ui.adapter.WaterBillDetailAdapter
import com.qs.modelmain.view.MothBillDetailView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ElectricBillData
import com.syrira.shenhai.mvpbase.model.bean.MothBillDetailData
import com.syrira.shenhai.mvpbase.model.bean.WaterBillData
import kotlinx.android.synthetic.main.activity_monthnill_detaile.*

@Route(path = "/needLogin/rMothBillDetail")
class RMonthBillDetailActivity : BaseActivity<MothBillDetailPresenter>(), MothBillDetailView {



    private var month: String = ""

    private lateinit var adapter: WaterBillDetailAdapter
    private lateinit var electricAdapter: ElectricMonthBillAdapter
    // These lists are handed to the adapters when they are built, and loadSuccess refills them in
    // place rather than replacing them.
    private var list = ArrayList<WaterBillData>()
    private var electricList = ArrayList<ElectricBillData>()


    override fun initPresenter() {

        mPresenter = MothBillDetailPresenter(mContext)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monthnill_detaile
    }

    override fun initData() {

        tv_title.text = "查看账单详情"

        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        adapter = WaterBillDetailAdapter(list)
        electricAdapter = ElectricMonthBillAdapter(electricList)

        water_bill_rv.setAdapter(adapter)
        elec_bill_rv.setAdapter(electricAdapter)

        // The month comes in as the "month" string extra and is passed unchanged to the presenter.
        month = intent.getStringExtra("month")

        mPresenter.loadData(month!!)



    }

    override fun loadSuccess(data: MothBillDetailData) {

        Log.e("每月水电账单数据" ,data.toString())

        balance_data_tv.text = data.getAllMoney()

        detail_title_tv.text = data.getTitle()

        water_total_money.text = data.getAllWaterMoney() + "元"
        water_total_num.text = "用水量" + data.getAllWaterNum() + "m³"

        total_elec_money.text = data.getAllElectricMoney() + "元"
        total_elec_num.text = "用电量" + data.getAllElectricNum() + "kW·h"

        // Clearing before addAll makes a repeated load replace the rows instead of appending them
        // to the previous month's rows.
        list.clear()
        electricList.clear()

        list.addAll(data.getWaterList())
        electricList.addAll(data.getElectricList())

        adapter.setNewData(list)
        electricAdapter.setNewData(electricList)


    }


}
