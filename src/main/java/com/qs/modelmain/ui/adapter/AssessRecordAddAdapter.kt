/*
 * Binds a mixed list of picture items to tiles, loading each through
 * GlideImageLoader.loadLocalImage. The delete icon is registered as a child click, so the hosting
 * screen handles removal through the adapter's child-click listener, and it is hidden on the
 * add-picture tile.
 */
package com.qs.modelmain.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

/**
 * 添加考核图片
 */
class AssessRecordAddAdapter(data: List<Any>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_add_assess_imag, data) {
    override fun convert(viewHolder: BaseViewHolder, item: Any) {
        viewHolder.addOnClickListener(R.id.iv_delete)
        val imageView = viewHolder.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadLocalImage(mContext, item, imageView)
        val view = viewHolder.getView<ImageView>(R.id.iv_delete)
        // Only an Int equal to R.drawable.ic_add_picture counts as the add tile. Any other item,
        // including other Int resources, shows the delete icon.
        if (item is Int && item == R.drawable.ic_add_picture) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}
