/*
 * Shows one row per ElectricBillData for a month's electricity bill: the equipment name, the
 * consumption in kW·h and the amount in yuan.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.ElectricBillData

class ElectricMonthBillAdapter(data: List<ElectricBillData>?) :
    BaseQuickAdapter<ElectricBillData, BaseViewHolder>(R.layout.item_bill_detail, data) {

    override fun convert(helper: BaseViewHolder, item: ElectricBillData) {
        // The values are concatenated as they are, so useNum 12.5 shows "用电量：12.5kW·h" and a null
        // money shows "null元".
        helper.setText(R.id.equipment_name_text, item.eqName)
            .setText(R.id.use_water_electric_num, "用电量：" + item.useNum + "kW·h")
            .setText(R.id.use_money, item.money + "元")

    }
}
