/*
 * Displays each search result name with all literal matches of the search text painted in one
 * colour. A new SpannableString is built on every bind, so a recycled row never carries old
 * highlights.
 */
package com.qs.modelmain.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.SearchBean

import java.util.regex.Pattern

class SearchResultAdapter(data: List<SearchBean>?) :
    BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.item_search_result, data) {


    override fun convert(viewHolder: BaseViewHolder, item: SearchBean) {

        val spannableString = SpannableString(item.searchRecordName)
        // highlight every literal occurrence of the search text
        val pattern =
            Pattern.compile(Pattern.quote(item.searchStr))
        val matcher = pattern.matcher(spannableString)
        // Each find() resumes after the previous match, so matches never overlap. With the name
        // "aaa" and the search text "aa", only indices 0 to 2 are coloured.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableString.setSpan(
                ForegroundColorSpan(mContext.resources.getColor(R.color.color_3f)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        viewHolder.setText(R.id.tv_title, spannableString)
    }
}
