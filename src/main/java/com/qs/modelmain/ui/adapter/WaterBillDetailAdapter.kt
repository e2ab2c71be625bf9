/*
 * Binds each water bill entry to an item_bill_detail row: the equipment name, the water used with
 * "m³" appended, and the amount with "元" appended.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.WaterBillData

class WaterBillDetailAdapter(data: MutableList<WaterBillData>?) : BaseQuickAdapter<WaterBillData, BaseViewHolder>(R.layout.item_bill_detail, data) {
    override fun convert(helper: BaseViewHolder, item: WaterBillData) {
        helper.setText(R.id.equipment_name_text,item.eqName)
            .setText(R.id.use_water_electric_num, "用水量" + item.useNum + "m³")
            .setText(R.id.use_money, item.money + "元")
    }
}
