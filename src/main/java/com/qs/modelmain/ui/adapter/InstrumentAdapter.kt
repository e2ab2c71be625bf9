/*
 * Binds a meter-reading row. The static InstrumentActivity.instrumentType decides between water
 * and electric meters: a value of 1 picks the water icon and a "水表号：" prefix, and any other value
 * picks the electric ones. The remaining lines show the position and the previous reading's value,
 * time and reader.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.ui.activity.needlogin.InstrumentActivity
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.Instrument

class InstrumentAdapter(data:List<Instrument>?): BaseQuickAdapter<Instrument,BaseViewHolder>(R.layout.item_instrument,data) {
    override fun convert(viewHolder: BaseViewHolder, item: Instrument) {
        val drawable:Drawable
         // The type is read from a static field on every bind, so changing it affects rows bound
         // afterwards.
         if (InstrumentActivity.instrumentType==1){
            drawable = mContext.resources.getDrawable(R.drawable.ic_instrument_water)
        }else{
            drawable = mContext.resources.getDrawable(R.drawable.ic_instrument_electric)
        }

        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have zero size and not appear.
        drawable.setBounds(0,0,drawable.intrinsicWidth,
                drawable.intrinsicHeight)
        val tv_sequence=viewHolder.getView<TextView>(R.id.tv_sequence)
        tv_sequence.setCompoundDrawables(drawable,null,null,null)


        // The prefix uses the same instrumentType test as the icon above, so the label and icon
        // always agree.
        viewHolder.setText(R.id.tv_sequence,if (InstrumentActivity.instrumentType==1)"水表号："+item.instrumentNo else "电表号："+item.instrumentNo)
            .setText(R.id.tv_position,item.instrumentPosition)
            .setText(R.id.tv_number,"上期抄表读数："+item.recoreValue)
            .setText(R.id.tv_time,"上期抄表时间："+DateUtils.getDetailDay1(item.recoreTime))
            .setText(R.id.tv_executor,"上期抄表人："+item.annaleName)


    }
}
