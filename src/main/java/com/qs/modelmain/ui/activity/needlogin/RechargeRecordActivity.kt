/*
 * Shows recharge records with two tabs, shuifei_recharge_record (type 1) and
 * dianfei_recharge_record (type 2). Clicking a tab swaps both tabs' icons, text colours and
 * underline views, stores the new type and reloads. Pull-to-refresh reuses the stored type, so it
 * stays on the selected tab. The presenter answers through loadSuccess, which replaces the
 * contents of the list shared with the adapter. The first load requests type 1.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.RechargeRecordPresenter
import com.qs.modelmain.ui.adapter.RechargeRecordAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.RechargeRecordView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.RechargeRecordData
import com.syrira.shenhai.mvpbase.model.bean.RecordData
import kotlinx.android.synthetic.main.activity_recharge_record.*

/**
 * Description:充值记录
 */
@Route(path = "/needLogin/rechargeRecord")
class RechargeRecordActivity : BaseActivity<RechargeRecordPresenter>(), RechargeRecordView {

    // Type of the selected tab, 1 or 2; it is sent with every load, including pull-to-refresh.
    private var recordType = 1
    private var list = arrayListOf<RecordData>()
    private lateinit var adapter: RechargeRecordAdapter
    // Reassigned on each tab click to the icon that fits the new selection.
    private lateinit var drawable_shuifei: Drawable
    private lateinit var drawable_dianfei: Drawable

    override fun initPresenter() {
        mPresenter = RechargeRecordPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.activity_recharge_record

    override fun initData() {

        tv_title.text = "充值记录"

        iv_back.setOnClickListener {
            finish()
        }

        shuifei_recharge_record.setOnClickListener {
            // Bounds are set to the drawable's minimum size because setCompoundDrawables draws
            // nothing for a drawable whose bounds were never set.
            drawable_shuifei =
                    resources.getDrawable(R.drawable.shuifei_tab_show)
            drawable_shuifei.setBounds(
                    0,
                    0,
                    drawable_shuifei.minimumWidth,
                    drawable_shuifei.minimumHeight
            )
            drawable_dianfei =
                    resources.getDrawable(R.drawable.dianfei_tab_null)
            drawable_dianfei.setBounds(
                    0,
                    0,
                    drawable_dianfei.minimumWidth,
                    drawable_dianfei.minimumHeight
            )
            // The selected tab's text is white and the other tab's is grey; the dianfei handler
            // mirrors this.
            shuifei_record_btn.setTextColor(Color.parseColor("#FFFFFF"))
            shuifei_record_btn.setCompoundDrawables(
                    drawable_shuifei,
                    null,
                    null,
                    null
            )
            dianfei_record_btn.setTextColor(Color.parseColor("#D8D8D8"))
            dianfei_record_btn.setCompoundDrawables(
                    drawable_dianfei,
                    null,
                    null,
                    null
            )

            // INVISIBLE rather than GONE keeps the hidden underline's space, so the tab row does
            // not shift.
            v_1.visibility = View.VISIBLE
            v_2.visibility = View.INVISIBLE

            // The type is stored before loading so that later refreshes request the same tab.
            recordType = 1
            mPresenter.loadData(recordType)
        }

        dianfei_recharge_record.setOnClickListener {
            drawable_shuifei =
                    resources.getDrawable(R.drawable.shuifei_tab_null)
            drawable_shuifei.setBounds(
                    0,
                    0,
                    drawable_shuifei.minimumWidth,
                    drawable_shuifei.minimumHeight
            )
            drawable_dianfei =
                    resources.getDrawable(R.drawable.dianfei_tab_show)
            drawable_dianfei.setBounds(
                    0,
                    0,
                    drawable_dianfei.minimumWidth,
                    drawable_dianfei.minimumHeight
            )
            shuifei_record_btn.setTextColor(Color.parseColor("#D8D8D8"))
            shuifei_record_btn.setCompoundDrawables(
                    drawable_shuifei,
                    null,
                    null,
                    null
            )
            dianfei_record_btn.setTextColor(Color.parseColor("#FFFFFF"))
            dianfei_record_btn.setCompoundDrawables(
                    drawable_dianfei,
                    null,
                    null,
                    null
            )
            v_1.visibility = View.INVISIBLE
            v_2.visibility = View.VISIBLE

            recordType = 2
            mPresenter.loadData(recordType)
        }

        swipe_refresh.setColorSchemeResources(
                R.color.holo_blue_bright,
                R.color.holo_orange_light,
                R.color.holo_red_light,
                R.color.holo_green_light
        )
        // Refresh repeats the request for the tab that is currently selected.
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData(recordType)
        }

        adapter = RechargeRecordAdapter(list)
        adapter.apply {
            emptyView =
                    ParkUtils.getEmptyView(mContext, "暂无数据", -1)
        }

        rv_list.apply {
            adapter = this@RechargeRecordActivity.adapter
        }

        // The first load uses the default type 1, before any tab has been clicked.
        mPresenter.loadData(recordType)

    }

    override fun loadSuccess(data: RechargeRecordData) {
        Log.e("水电费充值记录", data.toString())
        // Stops the refresh indicator whichever tab or refresh started the load.
        swipe_refresh.isRefreshing = false
        // Clearing first means switching tabs replaces the rows instead of mixing both record
        // types.
        list.clear()
        list.addAll(data.list)
        // Passes the same list instance that was given to the adapter's constructor.
        adapter.setNewData(list)
    }

}
