/*
 * Shows contact phone entries, joining the linkman and content fields into one name line and
 * leaving message and call taps to the caller.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.ContactPhone

class ContactAdapter(data: List<ContactPhone>?) : BaseQuickAdapter<ContactPhone, BaseViewHolder>(R.layout.item_contact,
    data) {
    override fun convert(viewHolder: BaseViewHolder, item: ContactPhone) {
        // For a linkman "A" and content "B" the name reads "A-B"; a null field is printed as
        // "null" by Kotlin string concatenation.
        viewHolder.setText(R.id.tv_name, item.contactInformationLinkman + "-" + item.contactInformationContent)
            .setText(R.id.tv_phone, item.contactInformationPhone)
            .addOnClickListener(R.id.iv_msg)
            .addOnClickListener(R.id.iv_call)
    }
}
