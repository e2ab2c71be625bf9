/*
 * Shows each AssessProjectData as an item_add_assess tag, choosing its outline and text colour
 * from pro_isSelected rather than isSelected. The same data type can therefore carry a separate
 * selection in this list from the one AddAssessAdapter reads.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData

class AddAssessProjectAdapter(data: MutableList<AssessProjectData>?) : BaseQuickAdapter<AssessProjectData, BaseViewHolder>(
    R.layout.item_add_assess, data
) {

    override fun convert(viewHolder: BaseViewHolder, item: AssessProjectData) {
        viewHolder.setText(R.id.tv_type, item.assessProjectName)
        // A true flag gives the #166EFF outline and text; false restores the grey outline and
        // #ff666666 text, so recycled views are reset.
        if (item.pro_isSelected){
            viewHolder
                .setBackgroundRes(R.id.tv_type,R.drawable.shape_166eff_line_15)
                .setTextColor(R.id.tv_type,Color.parseColor("#166EFF"))

        }else{
            viewHolder
                .setBackgroundRes(R.id.tv_type,R.drawable.shape_cc_line_15)
                .setTextColor(R.id.tv_type,Color.parseColor("#ff666666"))
        }
        val tv = viewHolder.getView<TextView>(R.id.tv_type)
    }

}
