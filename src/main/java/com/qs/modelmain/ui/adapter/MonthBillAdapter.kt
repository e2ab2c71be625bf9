/*
 * Binds one bill per row: the title, the total followed by 元, and separate water and electricity
 * lines that each pair the money with the usage.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.BillData

class MonthBillAdapter(data: List<BillData>?) :
    BaseQuickAdapter<BillData, BaseViewHolder>(R.layout.item_month_bill, data) {

    override fun convert(helper: BaseViewHolder, item: BillData) {
        // The units are fixed in the strings: water in m³ and electricity in kW·h. Each number
        // prints through its own toString, with no rounding here.
        helper.setText(R.id.bill_title_tv, item.title)
            .setText(R.id.bill_money_tv, "${item.allMoney}元")
            .setText(R.id.water_bill_tv, "水费${item.waterMoney}元  用水量${item.waterNum}m³")
            .setText(R.id.elec_bill_tv, "电费${item.electricMoney}元  用电量${item.electricNum}kW·h")
    }
}
