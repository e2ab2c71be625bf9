/*
 * Renders one cell per service: GlideImageLoader is handed the context, the serviceIcon value and
 * the icon view to fill, and the service name is set as text.
 */
package com.qs.modelmain.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.ServiceBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class ServiceAdapter(data: List<ServiceBean>?) :
    BaseQuickAdapter<ServiceBean, BaseViewHolder>(R.layout.item_service, data) {

    override fun convert(viewHolder: BaseViewHolder, item: ServiceBean) {
        GlideImageLoader.loadImage(mContext, item.serviceIcon, viewHolder.getView<ImageView>(R.id.iv_icon))
        viewHolder.setText(R.id.tv_name, item.serviceName)
    }
}
