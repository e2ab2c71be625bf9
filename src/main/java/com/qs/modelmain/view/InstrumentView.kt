/*
 * Screen callbacks that each receive an InstrumentData, through loadSuccess and through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.InstrumentData

interface InstrumentView : BaseView {
    fun loadSuccess(data: InstrumentData)
    fun loadMoreSuccess(data: InstrumentData)
}
