/*
 * Binds each AssessItemData to a row with the item name, a selected or unselected marker, and a
 * score badge whose sign and colour come from the item type.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.AssessItemData

/**
 * 选择加减分项 适配器
 */
class AssessItemAdapter(data: List<AssessItemData>?) :
    BaseQuickAdapter<AssessItemData, BaseViewHolder>(R.layout.item_assess_item, data) {

    override fun convert(viewHolder: BaseViewHolder, item: AssessItemData) {


        viewHolder.setText(R.id.item_name, item.assessItemName)
        // The marker is drawn as selected for any if_selected value that differs from the empty
        // string.
        if (item.if_selected != "") {
            viewHolder.setBackgroundRes(R.id.seleted_imag_item, R.drawable.item_selected)
        } else {
            viewHolder.setBackgroundRes(R.id.seleted_imag_item, R.drawable.item_no_selected)
        }


        // Type 1 prefixes "+" in green and type 2 prefixes "-" in red, so a score of 5 with type 2
        // shows "-5". Other types leave the badge as the reused view had it.
        when (item.assessItemType) {
            1 -> {
                viewHolder.setText(R.id.mark_num, "+" + item.assessItemScore)
                viewHolder.setTextColor(R.id.mark_num, Color.parseColor("#23A91C"))
                viewHolder.setBackgroundRes(R.id.mark_num, R.drawable.shape_green_4)

            }
            2 -> {
                viewHolder.setText(R.id.mark_num, "-" + item.assessItemScore)
                viewHolder.setTextColor(R.id.mark_num, Color.parseColor("#DF1E1E"))
                viewHolder.setBackgroundRes(R.id.mark_num, R.drawable.shape_red_4)
            }
        }

    }
}
