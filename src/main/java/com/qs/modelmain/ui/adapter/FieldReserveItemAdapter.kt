/*
 * Renders each reservable slot as a square grid cell whose size comes from the screen width, then
 * shows or hides a state badge according to the item's state code. The width is computed on every
 * bind, and the height is copied from it, so cells stay square on any screen.
 */
package com.qs.modelmain.ui.adapter

import android.support.constraint.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.tools.ScreenUtils
import com.qs.modelmain.R
import com.qs.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.FieldReserveItem

class FieldReserveItemAdapter(data: List<FieldReserveItem>?):
        BaseQuickAdapter<FieldReserveItem,BaseViewHolder>(R.layout.item_field_reserve_item,data){
    override fun convert(viewHolder: BaseViewHolder, item: FieldReserveItem) {
        val csl=viewHolder.getView<ConstraintLayout>(R.id.csl_root)
        val layoutParams = csl.layoutParams

        // square cell: nine cells per row after subtracting the side margins
        layoutParams.width=(ScreenUtils.getScreenWidth(mContext) - ParkUtils.dip2px(mContext,33.166f))/9
        layoutParams.height=layoutParams.width

        // Reassigning the params is what makes the view request a new layout with the changed
        // size.
        csl.layoutParams=layoutParams
        // State 0 hides the badge. State 1 shows a blue "已选" badge and state 2 a grey "已订" badge.
        when(item.state){
            0->viewHolder.setVisible(R.id.tv_state,false)
            1->{
                viewHolder.setText(R.id.tv_state,"已选")
                    .setBackgroundRes(R.id.tv_state, R.drawable.shape_blue_2)
                    .setVisible(R.id.tv_state,true)
            }
            2->{
                viewHolder.setText(R.id.tv_state,"已订")
                .setBackgroundRes(R.id.tv_state,R.drawable.shape_grey_2)
                .setVisible(R.id.tv_state,true)
            }
        }
    }
}
