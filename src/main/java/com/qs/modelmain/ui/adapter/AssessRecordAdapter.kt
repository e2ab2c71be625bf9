/*
 * Binds each AssessDailyRecord to a record row showing date, project, company and item name, plus
 * a coloured type badge, a two-level area and an optional label. The label comes from
 * assessDailyRecordLabelJson, which Gson parses as an array of RecordLabel. Only the first label
 * is shown, and the label view is hidden when the JSON text is empty.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.util.Log

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecord
import com.syrira.shenhai.mvpbase.model.bean.RecordLabel

/**
 * 考核记录
 */
class AssessRecordAdapter(data: List<AssessDailyRecord>?) :
    BaseQuickAdapter<AssessDailyRecord, BaseViewHolder>(R.layout.item_assess_record, data) {
    override fun convert(viewHolder: BaseViewHolder, item: AssessDailyRecord) {
        viewHolder.setText(R.id.tv_date, DateUtils.getAssessYearMonthDay(item.createTime))
            .setText(R.id.tv_project_name, item.projectName)
            .setText(R.id.tv_company, item.companyName)
            .setText(R.id.tv_addition_item_name, item.assessItemName)
        // Types 1, 2 and 3 set the addition, deduction and other badges in green, red and grey.
        // Any other type leaves the badge as the reused view had it.
        when (item.assessItemType) {
            1 -> {
                viewHolder.setText(R.id.tv_addition_item, "加分项")
                viewHolder.setTextColor(R.id.tv_addition_item, Color.parseColor("#23A91C"))
                viewHolder.setBackgroundRes(R.id.tv_addition_item, R.drawable.shape_green_4)

            }
            2 -> {
                viewHolder.setText(R.id.tv_addition_item, "减分项")
                viewHolder.setTextColor(R.id.tv_addition_item, Color.parseColor("#DF1E1E"))
                viewHolder.setBackgroundRes(R.id.tv_addition_item, R.drawable.shape_red_4)
            }
            3 -> {
                viewHolder.setText(R.id.tv_addition_item, "其他项")
                viewHolder.setTextColor(R.id.tv_addition_item, Color.parseColor("#ffa5a8ac"))
                viewHolder.setBackgroundRes(R.id.tv_addition_item, R.drawable.shape_gry_area)
            }
        }

        // Both area names are needed for "first/second"; if either is null the row shows "--/--".
        if (item.firstAreaName != null && item.secAreaName != null) {
            viewHolder.setText(R.id.area_name_show, item.firstAreaName + "/" + item.secAreaName)
        } else {
            viewHolder.setText(R.id.area_name_show, "--/--")
        }

        val assessDailyRecordLabelJson = item.assessDailyRecordLabelJson
        // TextUtils.isEmpty is true for null as well as for an empty string, so either case hides
        // the label view.
        if (assessDailyRecordLabelJson=="" ||TextUtils.isEmpty(assessDailyRecordLabelJson) ){
            viewHolder.setVisible(R.id.tv_remarks_record, false)
        }else{

            // The label JSON is an array such as [{"labelName":"x"}]; its first label is shown, and
            // an empty array shows an empty label.
            val labelText = assessDailyRecordLabelJson.replace("[", "")
                .replace("]", "")
            Log.e("标签的字符串",labelText)
            RecordLabel()
            // The whole JSON text, brackets included, is parsed as an array. firstOrNull gives
            // null for an empty array, and the elvis operator then substitutes a default
            // RecordLabel.
            val label = Gson().fromJson(assessDailyRecordLabelJson, Array<RecordLabel>::class.java).firstOrNull() ?: RecordLabel()
            Log.e("标签的名称为===",label.labelName)
            // Visibility is set back to true because a reused row may have been hidden by an
            // earlier record with no label.
            viewHolder.setVisible(R.id.tv_remarks_record, true)
            viewHolder.setText(R.id.tv_remarks_record, label.labelName)
        }


    }
}
