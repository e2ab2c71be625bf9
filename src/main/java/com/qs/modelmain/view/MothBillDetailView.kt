/*
 * One screen callback receiving the loaded MothBillDetailData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.MothBillDetailData

interface MothBillDetailView : BaseView {
    fun loadSuccess(data: MothBillDetailData)
}
