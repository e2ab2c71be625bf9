/*
 * Binds each parking ticket to an item_ticket row with its name, date range, the one phone number
 * allowed to use it and the days left. The status in type is fixed for the whole adapter, so every
 * row in one list gets the same background and the same shown or hidden controls. Taps on btn_use
 * go to the adapter's child-click listener, not its item-click listener.
 */
package com.qs.modelmain.ui.adapter

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.ParkTicket

class TicketAdapter(data: MutableList<ParkTicket>?, val type : Int) : BaseQuickAdapter<ParkTicket, BaseViewHolder>(R.layout.item_ticket, data) {

    override fun convert(viewHolder: BaseViewHolder, item: ParkTicket) {
        viewHolder.setText(R.id.tv_name, item.parkTicketName)
            .setText(R.id.tv_time, DateUtils.getYearMonthDay(item.parkTicketStartTime) + "~" +
                    DateUtils.getYearMonthDay(item.parkTicketEndTime))
            .setText(R.id.tv_user, "限手机号为" + item.userPhone + "的用户使用")
            .setText(R.id.tv_rest_time, "剩余" + item.remindDay + "日")
            .addOnClickListener(R.id.btn_use)
        var layout = viewHolder.getView<ConstraintLayout>(R.id.layout)
        var btn_use = viewHolder.getView<TextView>(R.id.btn_use)
        var tv_rest_time = viewHolder.getView<TextView>(R.id.tv_rest_time)
        // 1: unused, 2: used, 3: expired
        when(type){
            // Each branch sets the background and both visibilities. An unused ticket is the only
            // state that shows the use button and the days left.
            1 ->{
                layout.setBackgroundResource(R.drawable.bg_ticket_normal)
                btn_use.visibility = View.VISIBLE
                tv_rest_time.visibility = View.VISIBLE
            }
            // Used and expired tickets differ only in background drawable. Both hide the button
            // and the days-left text.
            2 ->{
                layout.setBackgroundResource(R.drawable.bg_ticket_use)
                btn_use.visibility = View.GONE
                tv_rest_time.visibility = View.GONE
            }
            3 ->{
                layout.setBackgroundResource(R.drawable.bg_ticket_overtime)
                btn_use.visibility = View.GONE
                tv_rest_time.visibility = View.GONE
            }
        }
    }
}
