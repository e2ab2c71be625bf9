/*
 * Binds one service order per row: the type name, the description, the submit day from
 * DateUtils.getDetailDay followed by " 提交", and a status label. A tap on tv_comment goes to the
 * adapter's item-child click listener.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.OrderService

class OrderServiceAdapter(data: List<OrderService>?) :
    BaseQuickAdapter<OrderService, BaseViewHolder>(R.layout.item_order_service, data) {

    override fun convert(helper: BaseViewHolder, item: OrderService) {
        helper.setText(R.id.tv_name, item.osTypeName)
            .setText(R.id.tv_des, item.osDescription)
            .setText(R.id.tv_time, DateUtils.getDetailDay(item.osCreateTime) + " 提交")
            .addOnClickListener(R.id.tv_comment)
        // Codes 1 to 4 mean pending, in progress, awaiting confirmation and done. Any other code
        // leaves tv_state showing whatever the recycled row held.
        when (item.osStatus) {
            1 -> helper.setText(R.id.tv_state, "待处理")
            2 -> helper.setText(R.id.tv_state, "处理中")
            3 -> helper.setText(R.id.tv_state, "待确认")
            4 -> helper.setText(R.id.tv_state, "已完成")
        }
    }
}
