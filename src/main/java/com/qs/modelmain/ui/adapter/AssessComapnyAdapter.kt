/*
 * Binds each CompanyListData to a company row showing name, contact, phone, an area path and a
 * type badge, and keeps one selected row through the static
 * AssessSelectCompanyActivity.selectedCompanyPosition. A row click writes its position there and
 * calls notifyDataSetChanged, so every visible row runs convert again and paints its background
 * against that shared value.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.ui.activity.needlogin.AssessSelectCompanyActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyListData

/**
 * 选择考核企业 适配器
 */
class AssessComapnyAdapter(data: List<CompanyListData>?) :
    BaseQuickAdapter<CompanyListData, BaseViewHolder>(R.layout.item_assess_company, data) {

    override fun convert(viewHolder: BaseViewHolder, item: CompanyListData) {


        viewHolder.setText(R.id.tv_company_name, item.companyName)
            .setText(R.id.contect_name, item.companyContactName)
            .setText(R.id.phone_show_tv, item.companyContactPhone)

        // Both area names must be non-null to build "first/second"; if either is missing the
        // placeholder is shown instead of half a path.
        if (item.firstAreaName != null && item.secAreaName != null) {
            viewHolder.setText(R.id.area_name_tv, item.firstAreaName + "/" + item.secAreaName)
        } else {
            viewHolder.setText(R.id.area_name_tv, "-- / --")
        }
        viewHolder.getView<RelativeLayout>(R.id.fl_item).setOnClickListener {
            AssessSelectCompanyActivity.selectedCompanyPosition = viewHolder.adapterPosition
            notifyDataSetChanged()
        }
        // The else branch resets to white, which a recycled row needs so that it does not keep the
        // highlight of an earlier selected position.
        if (viewHolder.adapterPosition == AssessSelectCompanyActivity.selectedCompanyPosition) {
            viewHolder.setBackgroundColor(R.id.fl_item, Color.parseColor("#F2F6FA"))
        } else {
            viewHolder.setBackgroundColor(R.id.fl_item, Color.parseColor("#ffffff"))
        }

        // Only characters 1 and 2 set the badge; any other value leaves the text and colours the
        // reused view already had.
        when (item.companyCharacter) {
            1 -> {
                viewHolder.setText(R.id.company_type, "住户企业")
                viewHolder.setTextColor(R.id.company_type, Color.parseColor("#23A91C"))
                viewHolder.setBackgroundRes(R.id.company_type, R.drawable.shape_green_com)

            }
            2 -> {
                viewHolder.setText(R.id.company_type, "业主企业")
                viewHolder.setTextColor(R.id.company_type, Color.parseColor("#2B7BEF"))
                viewHolder.setBackgroundRes(R.id.company_type, R.drawable.shape_blue_com)
            }
        }


    }
}
