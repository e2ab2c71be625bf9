/*
 * Shows the image grid of a feedback form: each item is either a drawable resource id or a local
 * image, and the delete icon is hidden only on the add-picture tile.
 */
package com.qs.modelmain.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class FeedbackAddAdapter(data: List<Any>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_add_img, data) {
    /**
     * The delete icon is registered as a child click before binding, so the caller's item-child
     * listener receives its taps.
     */
    override fun convert(viewHolder: BaseViewHolder, item: Any) {
        viewHolder.addOnClickListener(R.id.iv_delete)
        val ivImg = viewHolder.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadLocalImage(mContext, item, ivImg)
        val delete = viewHolder.getView<ImageView>(R.id.iv_delete)
        // An Int item is treated as a drawable id; only ic_add_picture hides the delete icon, and
        // any other item, Int or not, shows it.
        if (item is Int) {
            if (item == R.drawable.ic_add_picture) {//不建议这种方式
                delete.visibility = View.GONE
            } else {
                delete.visibility = View.VISIBLE
            }
        } else {
            delete.visibility = View.VISIBLE
        }
    }
}
