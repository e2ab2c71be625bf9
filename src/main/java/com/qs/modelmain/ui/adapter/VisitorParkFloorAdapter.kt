/*
 * Draws each floor as a label whose look follows its check flag: text colour #3F7DEF with
 * shape_blue_line when check is true, and #CCCCCC with shape_gray_line otherwise.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.FloorContract

class VisitorParkFloorAdapter(data: MutableList<FloorContract>?) : BaseQuickAdapter<FloorContract, BaseViewHolder>(R.layout.item_visitor_park_floor, data){
    override fun convert(viewHolder: BaseViewHolder, item: FloorContract) {
        // Both branches set text colour and background, so a reused label never keeps the other
        // state. The colour strings are parsed on every bind.
        viewHolder.setText(R.id.tv_floor, item.floorContractFloorName)
            .setTextColor(R.id.tv_floor, if (item.check) Color.parseColor("#3F7DEF") else Color.parseColor("#CCCCCC"))
            .setBackgroundRes(R.id.tv_floor, if (item.check) R.drawable.shape_blue_line else R.drawable.shape_gray_line)
    }
}
