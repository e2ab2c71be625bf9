/*
 * Screen callbacks that each receive a FieldData, through loadSuccess and through loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.FieldData

interface FieldSelectView : BaseView {
    fun loadSuccess(data: FieldData)
    fun loadMoreSuccess(data: FieldData)
}
