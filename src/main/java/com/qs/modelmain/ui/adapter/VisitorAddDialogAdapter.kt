/*
 * Lists names for the visitor add dialog and hides the divider view12 on the last row only.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.VisitorAddDialogData

class VisitorAddDialogAdapter(data: MutableList<VisitorAddDialogData>?) : BaseQuickAdapter<VisitorAddDialogData, BaseViewHolder>(R.layout.item_visitor_add, data){

    override fun convert(viewHolder: BaseViewHolder, item: VisitorAddDialogData) {
        viewHolder.setText(R.id.tv_name, item.name)
        // The last row is the one whose adapter position equals data.size - 1; with 4 items,
        // position 3 hides view12. The else branch shows it again on a reused holder.
        if (data.size - 1 == viewHolder.adapterPosition) {
            viewHolder.setVisible(R.id.view12, false)
        } else {
            viewHolder.setVisible(R.id.view12, true)
        }
    }
}
