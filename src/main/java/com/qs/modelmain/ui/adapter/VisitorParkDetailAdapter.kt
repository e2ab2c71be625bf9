/*
 * Renders one row per building, showing its name and a nested five-column grid of its floors drawn
 * by VisitorParkFloorAdapter. Every bind builds a new floor adapter and layout manager for the
 * row's RecyclerView, so a reused row shows the floors of its new item.
 */
package com.qs.modelmain.ui.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.qs.modelmain.R
import com.qs.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData

class VisitorParkDetailAdapter(data: MutableList<VisitorParkDetailData>?) : BaseQuickAdapter<VisitorParkDetailData, BaseViewHolder>(R.layout.item_visitor_park_detail, data){
    override fun convert(viewHolder: BaseViewHolder, item: VisitorParkDetailData) {
        val line = viewHolder.getView<View>(R.id.v_line1)
        // The first row hides its top line. INVISIBLE still keeps the line's space in the layout,
        // unlike GONE.
        if (viewHolder.adapterPosition == 0) {
            line.visibility = View.INVISIBLE
        } else {
            line.visibility = View.VISIBLE
        }
        viewHolder.setText(R.id.tv_build, item.buildName)
        var adapter = VisitorParkFloorAdapter(item.floorContracts)
        var rcycleView: RecyclerView = viewHolder.getView(R.id.rcv_floor)
        rcycleView.layoutManager = GridLayoutManager(mContext, 5)
        // The gap between grid cells comes from ParkUtils.dip2px with 12f and the adapter's
        // context.
        var spacingInPixels = ParkUtils.dip2px(mContext, 12f)
        // false leaves no spacing on the outer edges of the grid. A recycled row already has it.
        if (rcycleView.itemDecorationCount == 0) rcycleView.addItemDecoration(GridSpacingItemDecoration(5, spacingInPixels, false))
        rcycleView.adapter = adapter
    }

}
