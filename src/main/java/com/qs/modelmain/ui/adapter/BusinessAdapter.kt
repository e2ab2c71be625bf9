/*
 * Binds each BusinessBean to a policy row showing its image, title and month-day date, plus a
 * category tag. policyClassify picks the tag text and a colour resource. That one colour then sets
 * both the tag's text colour and the stroke of its GradientDrawable background, so the outline and
 * the text always match.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.qs.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader

/**
 * 重点业务 适配器
 */
class BusinessAdapter(data: List<BusinessBean>?) :
    BaseQuickAdapter<BusinessBean, BaseViewHolder>(R.layout.item_more_business, data) {
    override fun convert(viewHolder: BaseViewHolder, item: BusinessBean) {
        val policyPic = item.policyPic
        val ivImg = viewHolder.getView<ImageView>(R.id.iv_img)
        GlideImageLoader.loadImage(mContext, policyPic, ivImg)

        viewHolder.setText(R.id.tv_title, item.policyName)
            .setText(R.id.tv_time, DateUtils.getMonthDay(item.policyCreateTime))

        val tvBusiness = viewHolder.getView<TextView>(R.id.tv_business)
        // The background must be a GradientDrawable or this cast throws. It is mutated so that
        // setStroke below changes this row's copy, not the state shared by every row.
        val drawable = tvBusiness.background.mutate() as GradientDrawable
        // For a policyClassify outside 1 to 4 the colour stays 0, which as an ARGB int is fully
        // transparent. The tag text is then not rewritten for that row.
        var color = 0
        when (item.policyClassify) {
            1 -> {
                tvBusiness.text = "人才政策"
                color = mContext.resources.getColor(R.color.green)
            }
            2 -> {
                tvBusiness.text = "科技政策"
                color = mContext.resources.getColor(R.color.blue)
            }
            3 -> {
                tvBusiness.text = "经济政策"
                color = mContext.resources.getColor(R.color.orange)
            }
            4 -> {
                tvBusiness.text = "创新政策"
                color = mContext.resources.getColor(R.color.purple)
            }
            else -> {
            }
        }
        // The stroke width is 1dp passed through ParkUtils.dip2px, and it is set on the mutated
        // drawable so only this row's outline changes.
        drawable.setStroke(ParkUtils.dip2px(mContext, 1f), color)
        tvBusiness.setTextColor(color)
    }
}
