/*
 * Shows each AssessProjectData as an item_add_assess tag whose outline and text colour reflect
 * isSelected. Selected items get the #166EFF outline and text, and others get a grey outline with
 * #ff666666 text.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData

class AddAssessAdapter(data: MutableList<AssessProjectData>?) : BaseQuickAdapter<AssessProjectData, BaseViewHolder>(R.layout.item_add_assess, data) {

    override fun convert(viewHolder: BaseViewHolder, item: AssessProjectData) {
        viewHolder.setText(R.id.tv_type,item.assessProjectName)
        // Both branches set background and colour, so a recycled tag always matches the current
        // item's isSelected value.
        if (item.isSelected){
            viewHolder
                .setBackgroundRes(R.id.tv_type,R.drawable.shape_166eff_line_15)
                .setTextColor(R.id.tv_type,Color.parseColor("#166EFF"))

        }else{
            viewHolder
                .setBackgroundRes(R.id.tv_type,R.drawable.shape_cc_line_15)
                .setTextColor(R.id.tv_type,Color.parseColor("#ff666666"))
        }
    }

}
