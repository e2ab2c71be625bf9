/*
 * Shows the charging rule and balance for one device, identified by an eqId intent extra. initData
 * reads the id and asks the presenter once. loadSuccess then copies the returned name, balance,
 * price type and per-tier prices into the views.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.util.Log

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.ShuidianRulePresenter
import com.qs.modelmain.view.ShuidianRuleView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ShuidianRuleData
import kotlinx.android.synthetic.main.hydroelectricity_rule_center.*

@Route(path = "/needLogin/rRHydroelectricityRule")
class RHydroelectricityRuleActivity : BaseActivity<ShuidianRulePresenter>(), ShuidianRuleView {


    override fun initPresenter() {
        mPresenter = ShuidianRulePresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.hydroelectricity_rule_center

    override fun initData() {
        tv_title.text = "水表收费规则"
        iv_back.setOnClickListener { finish() }
        // A missing extra yields 0, which is still passed to the presenter.
        eqId = intent.getIntExtra("eqId", 0)
        Log.e("收到的设备ID", "=========" + eqId)
        mPresenter.loadData(eqId)
    }

    private var eqId = 0

    override fun loadSuccess(data: ShuidianRuleData) {
        Log.e("收费规则接口返回数据", data.toString())
        equipment_name.text = data.eqName
        balance_data_tv.text = "" + data.money
        // Only types 1 and 2 set a label; any other value leaves the layout's default text.
        when (data.rule.wrType) {
            1 -> {
                price_type_tv.text = "固定价格"
            }
            2 -> {
                price_type_tv.text = "阶梯价格"
            }
        }
        // Every price and tier field is filled whatever the rule type, so fixed-price rules still
        // show the tier values.
        sigle_price_tv.text = "" + data.rule.wrPrice
        thefirst_price_tv.text = "" + data.rule.wrOnePrice
        thesecond_start_price_tv.text = "" + data.rule.wrTwoNum
        thesecond_single_price_tv.text = "" + data.rule.wrTwoPrice
        thethreed_start_price_tv.text = "" + data.rule.wrThreeNum
        thethreed_single_price_tv.text = "" + data.rule.wrThreePrice
    }
}
