/*
 * Fills the item_area_select list with each BuildProList's areaName. A row is highlighted when
 * lif_selected holds any value other than the empty string: it gets the select_grey background and
 * select_textColor text, and otherwise a white background with black text.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.BuildProList

class AssessAreaAdapter( data: MutableList<BuildProList>?) : BaseQuickAdapter<BuildProList, BaseViewHolder>(R.layout.item_area_select, data) {

    override fun convert(viewHolder: BaseViewHolder, item: BuildProList) {
        viewHolder.setText(R.id.area_name, item.areaName)



        // Any non-empty lif_selected counts as selected, for example "1" or "x"; only exactly ""
        // gives the plain white row.
        if(item.lif_selected!=""){
            viewHolder.setBackgroundRes(R.id.left_layout, R.color.select_grey)
            viewHolder.setTextColor(
                R.id.area_name,
                this.mContext.resources.getColor(R.color.select_textColor)
            )
        }else{
            viewHolder.setBackgroundRes(R.id.left_layout, R.color.white)
            viewHolder.setTextColor(
                R.id.area_name, this.mContext.resources.getColor(
                    R.color.black
                )
            )
        }
    }

   }
