/*
 * Binds each image path string to the row's ImageView by handing it to
 * GlideImageLoader.loadLocalImage with the adapter's context.
 */
package com.qs.modelmain.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

/**
 * 考核详情 图片展示
 */
class AssessDetaileImagAdapter(data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_detail_imag, data) {
    override fun convert(viewHolder: BaseViewHolder, item: String) {
        val imageView = viewHolder.getView<ImageView>(R.id.image_view)
        GlideImageLoader.loadLocalImage(mContext, item, imageView)
    }
}
