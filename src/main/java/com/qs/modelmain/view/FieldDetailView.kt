/*
 * One screen callback receiving the loaded FieldDetailData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.FieldDetailData

interface FieldDetailView : BaseView {
    fun loadSuccess(data: FieldDetailData)
}
