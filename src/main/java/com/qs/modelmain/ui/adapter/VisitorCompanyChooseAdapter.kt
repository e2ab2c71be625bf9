/*
 * Shows each visitor company as one item_company row holding only its companyContractName, with
 * any tap handling left to listeners set on the adapter.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompany

class VisitorCompanyChooseAdapter(data: MutableList<VisitorCompany>?): BaseQuickAdapter<VisitorCompany, BaseViewHolder>(R.layout.item_company, data) {

    override fun convert(viewHolder: BaseViewHolder, item: VisitorCompany) {
        viewHolder.setText(R.id.tv_name, item.companyContractName)
    }
}
