/*
 * Binds each BusinessBean to an item_business row of a BaseQuickAdapter list. The policyIcon URL
 * is loaded into iv_img through GlideImageLoader and the policyName is shown in tv_name.
 */
package com.qs.modelmain.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class AboutBusinessAdapter(data: MutableList<BusinessBean>?) : BaseQuickAdapter<BusinessBean, BaseViewHolder>(R.layout.item_business, data) {

    /**
     * BaseQuickAdapter calls this for every row it binds, so both views are rewritten each time
     * and a recycled row never keeps older content.
     */
    override fun convert(viewHolder: BaseViewHolder, item: BusinessBean) {
        val url = item.policyIcon
        val iv = viewHolder.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadImage(this.mContext, url, iv)

        viewHolder
            .setText(R.id.tv_name,item.policyName)

    }

}
