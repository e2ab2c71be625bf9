/*
 * Renders each recharge record as a row with the equipment name, the amount with a plus sign and
 * yuan unit, and the creation time formatted by DateUtils.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.RecordData

class RechargeRecordAdapter(data: List<RecordData>?) :
    BaseQuickAdapter<RecordData, BaseViewHolder>(R.layout.item_recharge_record, data) {

    override fun convert(helper: BaseViewHolder, item: RecordData) {
        helper.setText(R.id.recharge_equipment_name, item.eqName)
            .setText(R.id.recharge_money, "+${item.money}元")
            .setText(R.id.recharge_time_tv, DateUtils.getDetailDay(item.createTime))
    }
}
