/*
 * Shows venue cards in two layouts chosen by item type, working out a price label for each item
 * from its fee fields.
 */
package com.qs.modelmain.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.FieldBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import org.json.JSONObject

/**
 * BaseMultiItemQuickAdapter picks a layout by each item's itemType, so FieldBean items should
 * report 1 or 2 and both layouts need every id set in convert.
 */
class FieldAdapter(data: List<FieldBean>?) : BaseMultiItemQuickAdapter<FieldBean, BaseViewHolder>(data) {
    init {
        addItemType(1, R.layout.item_field1)
        addItemType(2, R.layout.item_field2)
    }

    override fun convert(helper: BaseViewHolder, item: FieldBean) {
        val ivImg = helper.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadRoundImage(mContext, item.image, ivImg,5)
        val priceText = StringBuffer()
        // Fee type 1 uses the single fee with a per-time unit (fieldFeeUnit 2) or a per-half-hour
        // unit; any other type reads the price set from the fieldFeeConfigInfo JSON.
        if (item.fieldFeeType == 1) {
            // 1统一 2单独
            if (item.fieldFeeUnit == 2) {
                priceText.append("${ParkUtils.trim0(false, item.fee)}元/次")
            } else {
                priceText.append("${ParkUtils.trim0(false, item.fee)}元/半小时")
            }
        } else {
            // A JSONObject made from malformed text, or getInt and getString on a missing key,
            // throws JSONException, which stops the bind.
            val jsonObject = JSONObject(item.fieldFeeConfigInfo)
            if (jsonObject.getInt("halfDay") == 1) {
                priceText.append("${jsonObject.getString("halfDayPrice")}元/半天\r\n")
            }
            if (jsonObject.getInt("allDay") == 1) {
                priceText.append("${jsonObject.getString("allDayPrice")}元/天")
            } else if (priceText.isNotEmpty()) {
                // 去掉半天价格后面多余的换行
                priceText.setLength(priceText.length - 2)
            }
        }
        // The computed label is also saved back on the item, so later readers of tvMoney see the
        // most recently bound text.
        item.tvMoney = priceText.toString()
        helper.setText(R.id.tv_type, item.type)
            .setText(R.id.tv_name, item.name)
            .setText(R.id.tv_address, item.address)
            .setText(R.id.tv_money, item.tvMoney)
            .setText(R.id.tv_capacity, "可容纳${item.capacity}余人")
    }
}
