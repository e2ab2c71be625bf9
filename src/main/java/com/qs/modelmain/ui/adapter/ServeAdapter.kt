/*
 * Shows one service contact per row: the type, the company, and the contact name joined to the
 * phone number by a space. The message and call icons are registered as child clicks for the host
 * screen to act on.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.ServicePhone

class ServeAdapter(data: List<ServicePhone>?) :
    BaseQuickAdapter<ServicePhone, BaseViewHolder>(R.layout.item_serve, data) {

    override fun convert(viewHolder: BaseViewHolder, item: ServicePhone) {
        viewHolder.setText(R.id.tv_name, item.serveType)
            .setText(R.id.tv_type, item.serveCompanyName)
            .setText(
                R.id.tv_phone,
                item.serveContactName + " " + item.serveContactTelephone
            )
            .addOnClickListener(R.id.iv_msg)
            .addOnClickListener(R.id.iv_call)
    }
}
