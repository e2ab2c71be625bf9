/*
 * Shows each settlement guide category as an icon loaded by GlideImageLoader from guideIcon, with
 * guideClassify as its label.
 */
package com.qs.modelmain.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.Guide
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

/**
 * The row layout is item_business, so that layout has to contain the iv_img and tv_name ids used
 * below.
 */
class EnterGuideAdapter(data: List<Guide>?) : BaseQuickAdapter<Guide, BaseViewHolder>(R.layout.item_business, data) {
    override fun convert(viewHolder: BaseViewHolder, item: Guide) {
        val url = item.guideIcon
        val ivImg = viewHolder.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadImage(mContext, url, ivImg)
        viewHolder.setText(R.id.tv_name, item.guideClassify)

    }
}
