/*
 * Fills the item_area_selectr list with each SecondList's areaName in area_namer. The right_layout
 * background and text colour change when rif_selected is non-empty, mirroring AssessAreaAdapter
 * for the second-level items.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.SecondList

class AssessArearAdapter( data: MutableList<SecondList>?) : BaseQuickAdapter<SecondList, BaseViewHolder>(R.layout.item_area_selectr, data) {

    override fun convert(viewHolder: BaseViewHolder, item: SecondList) {
        viewHolder.setText(R.id.area_namer, item.areaName)

        // Selection depends only on rif_selected differing from "". Both branches reset background
        // and text colour so recycled rows never keep an earlier highlight.
        if(item.rif_selected!=""){
            viewHolder.setBackgroundRes(R.id.right_layout, R.color.select_grey)
            viewHolder.setTextColor(
                R.id.area_namer,
                this.mContext.resources.getColor(R.color.select_textColor)
            )
        }else{
            viewHolder.setBackgroundRes(R.id.right_layout, R.color.white)
            viewHolder.setTextColor(
                R.id.area_namer, this.mContext.resources.getColor(
                    R.color.black
                )
            )
        }
    }

   }
