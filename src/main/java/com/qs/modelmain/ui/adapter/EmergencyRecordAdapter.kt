/*
 * Shows emergency alarm records with the camera name, a formatted alarm time and a status badge.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.PartList

class EmergencyRecordAdapter(data: List<PartList>?) :
    BaseQuickAdapter<PartList, BaseViewHolder>(R.layout.item_emergency_record, data) {
    override fun convert(viewHolder: BaseViewHolder, item: PartList) {
        viewHolder.setText(R.id.tv_camera_name, item.name)
            .setText(R.id.tv_date_time, DateUtils.getYearMonthDayHourMinute(item.warnTime))
        val tvStatus = viewHolder.getView<TextView>(R.id.tv_warn_status)
        // State 0 gives the "alarming" badge and state 1 gives the "alarm cleared" badge. Any
        // other value leaves the badge's background, text and colour as the recycled view last had
        // them.
        when (item.state) {
            0 -> {
                tvStatus.setBackgroundResource(R.drawable.shape_red_warn)
                tvStatus.setText("告警中")
                tvStatus.setTextColor(Color.parseColor("#FF4444"))
            }
            1 -> {
                tvStatus.setBackgroundResource(R.drawable.shape_white_green_kuang)
                tvStatus.setText("已消警")
                tvStatus.setTextColor(Color.parseColor("#00A756"))
            }
        }
    }
}
