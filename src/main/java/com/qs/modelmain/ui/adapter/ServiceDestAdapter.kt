/*
 * Binds each service order to a row with its type name, description and creation time followed by
 * a "submitted" suffix. It then maps the numeric status and origin codes to labels and badge
 * drawables.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ServiceDest

class ServiceDestAdapter(data: List<ServiceDest>?) :
    BaseQuickAdapter<ServiceDest, BaseViewHolder>(R.layout.item_order_handle1, data) {


    override fun convert(viewHolder: BaseViewHolder, item: ServiceDest) {
        viewHolder.setText(R.id.tv_name, item.osTypeName)
            .setText(R.id.tv_des, item.osDescription)
            .setText(
                R.id.tv_time,
                DateUtils.getDetailDay(item.osCreateTime) + " 提交"
            )
            .setVisible(R.id.tv_submit_method, true)

        // Codes 1 to 4 mean pending, in progress, awaiting confirmation and finished. Any other
        // code leaves the text and background the state view already had.
        when (item.osStatus) {
            1 -> viewHolder.setText(R.id.tv_state, "待处理")
                .setBackgroundRes(R.id.tv_state, R.drawable.shape_order_unhandle)
            2 -> viewHolder.setText(R.id.tv_state, "处理中")
                .setBackgroundRes(R.id.tv_state, R.drawable.shape_order_handling)
            3 -> viewHolder.setText(R.id.tv_state, "待确认")
                .setBackgroundRes(R.id.tv_state, R.drawable.shape_order_wait_ack)
            4 -> viewHolder.setText(R.id.tv_state, "已完成")
                .setBackgroundRes(R.id.tv_state, R.drawable.shape_order_finished)
        }
        // Origin 1 shows "submitted via WeChat" and origin 2 shows "added in the back end". Other
        // codes leave the label's existing text.
        when (item.osOrigin) {
            1 -> viewHolder.setText(R.id.tv_submit_method, "微信提交")
            2 -> viewHolder.setText(R.id.tv_submit_method, "后台添加")
        }
    }
}
