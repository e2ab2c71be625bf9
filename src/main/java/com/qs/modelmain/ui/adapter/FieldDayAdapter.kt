/*
 * Lays out a seven-day strip, sizing each day cell to a seventh of the screen width and
 * highlighting the selected date.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.tools.ScreenUtils
import com.qs.modelmain.R
import com.qs.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.DateEntity

class FieldDayAdapter(data: List<DateEntity>?) :
    BaseQuickAdapter<DateEntity, BaseViewHolder>(R.layout.item_field_day, data) {
    override fun convert(viewHolder: BaseViewHolder, item: DateEntity) {
        val root = viewHolder.getView<ConstraintLayout>(R.id.csl_root)
        val layoutParams = root.layoutParams
        val screenWidth = ScreenUtils.getScreenWidth(mContext)
        // The width is what remains after a 30dp margin. For example, a 1080px screen with a
        // converted margin of 90px gives (1080 - 90) / 7 = 141px per cell, because integer
        // division drops the remainder.
        val length = screenWidth - ParkUtils.dip2px(mContext, 30f)
        layoutParams.width = length / 7
        root.layoutParams = layoutParams

        viewHolder.setText(R.id.tv_weekName, item.weekName)
            .setText(R.id.tv_day, item.day)

        if (item.isSelected) {
            viewHolder.setTextColor(R.id.tv_weekName, Color.parseColor("#3C78E5"))
                .setTextColor(R.id.tv_day, Color.WHITE)
                .setBackgroundRes(R.id.tv_day, R.drawable.shape_blue_circle)
        } else {
            // Both colours and the background are set again here because views are recycled.
            // Passing 0 removes the blue circle that a selected row may have left.
            viewHolder.setTextColor(R.id.tv_weekName, Color.parseColor("#4d4c4c"))
                .setTextColor(R.id.tv_day, Color.parseColor("#4d4c4c"))
                .setBackgroundRes(R.id.tv_day, 0)
        }

    }
}
