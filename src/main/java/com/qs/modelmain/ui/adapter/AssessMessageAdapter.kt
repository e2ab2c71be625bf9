/*
 * Binds each AssessMessage to a date line, formatted by DateUtils.getAssessYearMonthDay, and a
 * content line. Content may mark a passage with span tags. When both the opening and closing tags
 * are present, the tags are stripped and the passage is coloured blue through a
 * SpannableStringBuilder. Otherwise the raw content is shown unchanged.
 */
package com.qs.modelmain.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.qs.modelmain.util.DateUtils
import com.syrira.shenhai.mvpbase.model.bean.AssessMessage

/**
 * 消息列表
 */
class AssessMessageAdapter(data: List<AssessMessage>?) :
    BaseQuickAdapter<AssessMessage, BaseViewHolder>(R.layout.item_assess_message, data) {
    override fun convert(viewHolder: BaseViewHolder, item: AssessMessage) {


        // Only the first span pair is coloured, after every tag is stripped. Example: in
        // "a<span>bc</span>d", spanStart = 1 and "</span>" starts at 9, so 9 - 6 = 3, colouring "bc"
        // in "abcd".
        if (item.assessMessageContent.contains("<span>") && item.assessMessageContent.contains("</span>")) {
            val spanStart=item.assessMessageContent.indexOf("<span>")
            // end index after "<span>" (6 chars) has been removed
            val spanEnd=item.assessMessageContent.indexOf("</span>")-6

            val plainText=item.assessMessageContent.replace("<span>","").replace("</span>", "")
            val spannableStringBuilder = SpannableStringBuilder(plainText)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#166EFF"))
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range uncoloured.
            // The start and end are offsets into the stripped text, not the original.
            spannableStringBuilder.setSpan(colorSpan,spanStart,spanEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewHolder.setText(R.id.tv_date, DateUtils.getAssessYearMonthDay(item.assessMessageCreateTime))
                .setText(R.id.tv_content, spannableStringBuilder)

        }else{
            // Both branches set the date, so a reused row never keeps the date of an earlier
            // message.
            viewHolder.setText(R.id.tv_date, DateUtils.getAssessYearMonthDay(item.assessMessageCreateTime))
                .setText(R.id.tv_content, item.assessMessageContent)

        }




    }
}
