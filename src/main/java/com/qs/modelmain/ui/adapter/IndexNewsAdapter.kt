/*
 * Binds each published news item to a thumbnail, loaded through GlideImageLoader.loadShapeImage,
 * and its title text.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.InformationPublish
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class IndexNewsAdapter(data:List<InformationPublish>?):BaseQuickAdapter<InformationPublish,BaseViewHolder>(R.layout.item_news,data) {
    override fun convert(viewHolder: BaseViewHolder, item: InformationPublish) {
        GlideImageLoader.loadShapeImage(mContext,item.informationPublishThumbnail,
            viewHolder.getView(R.id.iv_img))
        viewHolder.setText(R.id.tv_text,item.informationPublishTitle)
    }
}
