/*
 * Shows only the avatar of each user who liked an item. The thumbnail is loaded through
 * GlideImageLoader.loadHead into the row's image view, with no name or text bound.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.ZanBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class LikeAdapter(data:MutableList<ZanBean>?): BaseQuickAdapter<ZanBean,BaseViewHolder>(R.layout.item_like,data) {
    override fun convert(viewHolder: BaseViewHolder, item: ZanBean) {
        GlideImageLoader.loadHead(mContext,item.userHeadThumb,viewHolder.getView(R.id.iv_head))
    }
}
