/*
 * Binds each home-screen entrance to an icon and a title, both taken from the entrance's chosen
 * icon and name fields.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.AppEntrance
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class IndexTabAdapter(data:List<AppEntrance>?):BaseQuickAdapter<AppEntrance,BaseViewHolder>(R.layout.item_index_tab,data) {
    override fun convert(viewHolder: BaseViewHolder, item: AppEntrance) {
        GlideImageLoader.loadImage(mContext,item.appEntranChooseIco,viewHolder.getView(R.id.iv_img))
        viewHolder.setText(R.id.tv_title,item.appEntranChooseName)
    }
}
