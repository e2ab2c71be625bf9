/*
 * Lists inner area entries by name and marks selected ones with a darker background and a
 * highlight text colour, reading selection from each item's rif_selected field.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.DataInnerBean

class RightAdapter(data: List<DataInnerBean>?) :
    BaseQuickAdapter<DataInnerBean, BaseViewHolder>(R.layout.item_right_adapter, data) {
    override fun convert(viewHolder: BaseViewHolder, item: DataInnerBean) {
        viewHolder.setText(R.id.area_inner_tv, item.name)
        // Any value other than the empty string, null included, takes the selected branch. Both
        // branches set background and colour, so a recycled row never keeps the previous item's
        // look.
        if (item.rif_selected != "") {
            viewHolder.setBackgroundRes(R.id.right_outlayout, R.color.deep_select_grey)
            viewHolder.setTextColor(
                R.id.area_inner_tv,
                mContext.resources.getColor(R.color.select_textColor)
            )

        } else {
            viewHolder.setBackgroundRes(R.id.right_outlayout, R.color.noselect_grey)
            viewHolder.setTextColor(R.id.area_inner_tv, mContext.resources.getColor(R.color.black))
        }
    }
}
