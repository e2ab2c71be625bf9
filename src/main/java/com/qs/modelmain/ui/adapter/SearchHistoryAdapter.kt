/*
 * Lists past search entries by name and registers the delete icon as a child click, so the host
 * screen can remove the entry at that position.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.SearchBean

class SearchHistoryAdapter(data: List<SearchBean>?) :
    BaseQuickAdapter<SearchBean, BaseViewHolder>(R.layout.item_search, data) {

    override fun convert(viewHolder: BaseViewHolder, item: SearchBean) {
        viewHolder.setText(R.id.tv_title, item.searchRecordName)
            .addOnClickListener(R.id.iv_delete)
    }
}
