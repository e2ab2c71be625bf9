/*
 * Shows one row per item with its equipment name and money value, and registers two buttons as
 * child clicks for the hosting screen to handle.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.WaterListData

class RechargeCenterAdapter(data: List<WaterListData>?) :
    BaseQuickAdapter<WaterListData, BaseViewHolder>(R.layout.item_recharge_center, data) {

    override fun convert(helper: BaseViewHolder, item: WaterListData) {
        helper.setText(R.id.item_shuibian_name, item.eqName)
                .setText(R.id.balance_show_tv, "${item.money}")
                .addOnClickListener(R.id.recharge_btn_tv)
                .addOnClickListener(R.id.shoufei_rule_btn)
    }
}
