/*
 * Shows each LabelJsonData as an item_add_assess tag with its labelName. The tag's outline and
 * text colour follow isMarkSelected, using the same two drawable and colour pairs as the assess
 * project tags.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.LabelJsonData

class AddAssessRemarkAdapter(data: MutableList<LabelJsonData>?) :
    BaseQuickAdapter<LabelJsonData, BaseViewHolder>(R.layout.item_add_assess, data) {

    override fun convert(viewHolder: BaseViewHolder, item: LabelJsonData) {
        viewHolder.setText(R.id.tv_type, item.labelName)
        // Each branch sets both outline and text colour, so a recycled tag reflects only this
        // item's isMarkSelected value.
        if (item.isMarkSelected) {
            viewHolder
                .setBackgroundRes(R.id.tv_type, R.drawable.shape_166eff_line_15)
                .setTextColor(R.id.tv_type, Color.parseColor("#166EFF"))

        } else {
            viewHolder
                .setBackgroundRes(R.id.tv_type, R.drawable.shape_cc_line_15)
                .setTextColor(R.id.tv_type, Color.parseColor("#ff666666"))
        }
        val tv = viewHolder.getView<TextView>(R.id.tv_type)
    }

}
