/*
 * Binds each company to one item_company_choose row and shows only its companyName; this adapter
 * adds no click listeners of its own.
 */
package com.qs.modelmain.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qs.modelmain.R
import com.syrira.shenhai.mvpbase.model.bean.CompanyBean

class CompanyChooseAdapter(data: List<CompanyBean>?) :
    BaseQuickAdapter<CompanyBean, BaseViewHolder>(R.layout.item_company_choose, data) {

    override fun convert(viewHolder: BaseViewHolder, item: CompanyBean) {
        viewHolder.setText(R.id.tv_name, item.companyName)
    }
}
