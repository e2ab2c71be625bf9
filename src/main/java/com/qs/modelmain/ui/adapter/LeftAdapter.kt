/*
 * Binds a list of monitoring areas by name and highlights the selected row with a grey background
 * and a distinct text colour.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.DatOutBean

class LeftAdapter(data: MutableList<DatOutBean>?): BaseQuickAdapter<DatOutBean,BaseViewHolder>(R.layout.item_left_adapter,data) {
    override fun convert(viewHolder: BaseViewHolder, item: DatOutBean) {
        viewHolder.setText(R.id.area_tv,item.monitorAreaName)
        // Any lif_selected value other than the empty string, including null, marks the row as
        // selected.
        if (item.lif_selected != "") {
            viewHolder.setBackgroundRes(R.id.left_outlayout,R.color.select_grey)
            viewHolder.setTextColor(R.id.area_tv, mContext.resources.getColor(R.color.select_textColor));
        } else {
            viewHolder.setBackgroundRes(R.id.left_outlayout,R.color.white)
            viewHolder.setTextColor(R.id.area_tv, mContext.resources.getColor(R.color.black));
        }
    }


}
