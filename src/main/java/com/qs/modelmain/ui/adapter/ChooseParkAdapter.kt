package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.Channel

/**
 * Rows of type "recordList" (the device's usual parks) carry a delete icon that goes to the
 * item-child click listener.
 */
class ChooseParkAdapter(data: List<Channel>?, private val type: String) :
    BaseQuickAdapter<Channel, BaseViewHolder>(R.layout.item_choose_park, data) {

    override fun convert(viewHolder: BaseViewHolder, item: Channel) {
        viewHolder.setText(R.id.tv_name, item.channelName)
            .setVisible(R.id.iv_delete, type == "recordList")
        if (type == "recordList") {
            viewHolder.addOnClickListener(R.id.iv_delete)
        }
    }
}
