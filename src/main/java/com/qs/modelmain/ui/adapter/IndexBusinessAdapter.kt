/*
 * Binds each business-policy entry to an icon and a coloured label. The label prefers the keyword
 * and falls back to the policy name.
 */
package com.qs.modelmain.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class IndexBusinessAdapter(data:List<BusinessBean>?):BaseQuickAdapter<BusinessBean,BaseViewHolder>(R.layout.item_business,data) {
    override fun convert(viewHolder: BaseViewHolder, item: BusinessBean) {
        GlideImageLoader.loadImage(mContext,item.policyIcon,viewHolder.getView(R.id.iv_img))
        val tv_name = viewHolder.getView<TextView>(R.id.tv_name)
        // A null or empty keyword both fall back to policyName.
        if (item.policyKeyWord.isNullOrEmpty()){
            tv_name.text=item.policyName
        }else{
            tv_name.text=item.policyKeyWord
        }

        // The text colour is derived by ParkUtils.getColor from the item's policyColor value.
        tv_name.setTextColor(ParkUtils.getColor(mContext,item.policyColor))
    }
}
