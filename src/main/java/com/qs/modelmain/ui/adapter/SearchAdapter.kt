/*
 * Shows search history and search results in one list and picks each row's layout from the item's
 * type. History rows expose a delete icon as a child click. Result rows show the record name with
 * every literal occurrence of the search text coloured.
 */
package com.qs.modelmain.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.SearchBean

import java.util.regex.Pattern

class SearchAdapter(data: List<SearchBean>) :
    BaseMultiItemQuickAdapter<SearchBean, BaseViewHolder>(data) {

    /**
     * Each item type has to be registered with its layout before binding so the base adapter can
     * inflate that kind of row.
     */
    init {
        addItemType(SearchBean.HISTORY, R.layout.item_search)
        addItemType(SearchBean.RESULT, R.layout.item_search_result)
    }

    override fun convert(viewHolder: BaseViewHolder, item: SearchBean) {
        // The view type comes from the item's type through the mapping registered in init.
        when (viewHolder.itemViewType) {
            SearchBean.HISTORY -> viewHolder.setText(R.id.tv_title, item.searchRecordName)
                .addOnClickListener(R.id.iv_delete)
            SearchBean.RESULT -> {
                val spannableString = SpannableString(item.searchRecordName)
                // highlight every literal occurrence of the search text
                val pattern =
                    Pattern.compile(Pattern.quote(item.searchStr))
                // Matching is case-sensitive. With the name "AB ab" and the search text "ab", only
                // indices 3 to 5 are coloured.
                val matcher = pattern.matcher(spannableString)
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

    }
}
