/*
 * Binds each feedback record to one list row: title, content and formatted time go straight into
 * text views, while the numeric state and type codes are turned into fixed labels and badge
 * backgrounds.
 */
package com.qs.modelmain.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ProFeedback

class ProFeedbackAdapter(data: List<ProFeedback>?) :
    BaseQuickAdapter<ProFeedback, BaseViewHolder>(R.layout.item_pro_feedback, data) {

    override fun convert(viewHolder: BaseViewHolder, item: ProFeedback) {
        viewHolder.setText(R.id.tv_pro_title, item.feedTitle)
            .setText(R.id.tv_pro_detail, item.feedContent)
            .setText(R.id.tv_time, DateUtils.getYearMonthDayHourMinute(item.feedTime))
        // Only state 1 shows the blue "processing" badge; every other value, unknown codes
        // included, shows the grey "processed" badge.
        if (item.feedState == 1) {
            viewHolder.setText(R.id.tv_result, "正在处理")
                .setBackgroundRes(R.id.tv_result, R.drawable.shape_blue_11)
        } else {
            viewHolder.setText(R.id.tv_result, "已处理")
                .setBackgroundRes(R.id.tv_result, R.drawable.shape_grey_11)
        }
        val tvType = viewHolder.getView<TextView>(R.id.tv_type)
        // Codes 1 to 4 each pick a category label, and any other code falls back to the "other"
        // label.
        when (item.feedType) {
            1 -> tvType.text = "水电维修"
            2 -> tvType.text = "卫生保洁"
            3 -> tvType.text = "设施维修"
            4 -> tvType.text = "绿化保养"
            else -> tvType.text = "其他"
        }
    }
}
