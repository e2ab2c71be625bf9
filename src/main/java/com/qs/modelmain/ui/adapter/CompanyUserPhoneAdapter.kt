/*
 * Shows a list of company staff contacts, one row per CompanyUserPhone, with an avatar, name,
 * position and mobile number.
 */
package com.qs.modelmain.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhone
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class CompanyUserPhoneAdapter(data: List<CompanyUserPhone>?) : BaseQuickAdapter<CompanyUserPhone, BaseViewHolder>(
    R.layout.item_company_user_phone, data) {
    override fun convert(viewHolder: BaseViewHolder, item: CompanyUserPhone) {
        val ivHead = viewHolder.getView<ImageView>(R.id.head)
        GlideImageLoader.loadHead(mContext, item.userHeadThumb, ivHead)
        // The two icon ids are only registered here, so their taps reach the item-child click
        // listener that the hosting screen sets on this adapter, which then decides what message
        // and call do.
        viewHolder.setText(R.id.tv_name, item.userName)
            .setText(R.id.tv_type, item.userPostionState)
            .setText(R.id.tv_phone, item.userMobile)
            .addOnClickListener(R.id.iv_msg)
            .addOnClickListener(R.id.iv_call)
    }

}
