/*
 * Binds each ActivityBean to an item_activity row. The row shows a shaped cover image, title,
 * formatted start time, address and organiser text, a sign-up button styled by enterState, and a
 * status tag whose text and fill colour follow parkActivityState. All of this happens in convert,
 * where fixed labels are written after the chained setText calls so that they replace the defaults
 * for special values.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ActivityBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

class ActivityAdapter(data: MutableList<ActivityBean>?) : BaseQuickAdapter<ActivityBean, BaseViewHolder>(R.layout.item_activity, data) {

    override fun convert(viewHolder: BaseViewHolder, item: ActivityBean) {
        val url = item.parkActivityCoverAddr
        val iv = viewHolder.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadShapeImage(this.mContext, url, iv)

        viewHolder
            .setText(R.id.tv_title,item.parkActivityName)
            .setText(R.id.tv_time, DateUtils.getYearMonthDayHourMinute(item.parkActivityStartTime))
            .setText(R.id.tv_address, item.parkActivityAddress)
        // A start time of 0L overwrites the date that was just formatted with a fixed label, so
        // this check has to come after the chained setText.
        if (item.parkActivityStartTime==0L){
            viewHolder.setText(R.id.tv_time,"长期")
        }
        if (item.parkActivityAddress==""){
            viewHolder.setText(R.id.tv_address,"线上")
        }
        // Every comma becomes a line break, so "A,B" shows as two lines; a string with no comma is
        // shown unchanged.
        var unit = if (item.parkActivityOrganiser.contains(",")) {
            item.parkActivityOrganiser.replace(",", "\n")
        } else {
            item.parkActivityOrganiser
        }


        viewHolder.setText(R.id.tv_unit, unit)

        val btn = viewHolder.getView<Button>(R.id.btn_sign)
        // Only enterState 1 gets the blue background and 3 gets its own label. Any other value is
        // grey with the state-1 text, and each branch sets both properties for recycled buttons.
        when(item.enterState){
            1->{
                btn.setBackgroundResource(R.drawable.shape_blue_14)
                btn.text="报名"
            }
            3->{
                btn.setBackgroundResource(R.drawable.shape_grey_14)
                btn.text="已报名"
            }
            else->{
                btn.setBackgroundResource(R.drawable.shape_grey_14)
                btn.text="报名"
            }

        }

        val stateTv = viewHolder.getView<TextView>(R.id.tv_state)
        // The tv_state background must be a GradientDrawable or this cast throws; its fill colour
        // is then changed in place.
        var drawable=stateTv.background as GradientDrawable
        // Values outside 1 to 4 match no branch and leave the label and colour as they were.
        when(item.parkActivityState){
            1->{
                stateTv.text="预热中"
                drawable.setColor(this.mContext.resources.getColor(R.color.color_b1))
            }
            2->{
                stateTv.text="报名中"
                drawable.setColor(this.mContext.resources.getColor(R.color.color_ff))

            }
            3->{
                stateTv.text="进行中"
                drawable.setColor(this.mContext.resources.getColor(R.color.color_3f))

            }
            4->{
                stateTv.text="已结束"
                drawable.setColor(this.mContext.resources.getColor(R.color.color_91))

            }
        }

    }

}
