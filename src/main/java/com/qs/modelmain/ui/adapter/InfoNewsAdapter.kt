/*
 * Binds a news row: thumbnail, title, a category tag and a publish date formatted as month and
 * day. The category tag's outline and text are tinted with the category's own colour.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.qs.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class InfoNewsAdapter(data: List<InfoNewsBean>?): BaseQuickAdapter<InfoNewsBean,BaseViewHolder>(R.layout.item_more_business,data) {
    override fun convert(viewHolder: BaseViewHolder, item: InfoNewsBean) {
        GlideImageLoader.loadImage(mContext,item.informationPublishThumbnail,
                viewHolder.getView(R.id.iv_img))
        viewHolder.setText(R.id.tv_title,item.informationPublishTitle)
            .setText(R.id.tv_business,item.classifyName)
            .setText(R.id.tv_time,DateUtils.getMonthDay(item.informationPublishTime))

        val tv_business = viewHolder.getView<TextView>(R.id.tv_business)
        // This cast requires the tv_business layout background to be a GradientDrawable (a shape);
        // any other background type throws ClassCastException.
        val drawable=tv_business.background as GradientDrawable
        val color=ParkUtils.getColor(mContext,item.classifyColor)
        // Draws a 1 dp outline in the category colour, and the tag text uses the same colour, so
        // the two match.
        drawable.setStroke(ParkUtils.dip2px(mContext,1f),color)
        tv_business.setTextColor(color)
    }
}
