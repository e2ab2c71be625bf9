/*
 * One screen callback receiving the loaded RechargeRecordData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.RechargeRecordData

interface RechargeRecordView : BaseView {
    fun loadSuccess(data: RechargeRecordData)
}
