/*
 * One screen callback receiving the loaded EveryMothBillData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.EveryMothBillData

interface EveryMothBillView : BaseView {
    fun loadSuccess(data: EveryMothBillData)
}
