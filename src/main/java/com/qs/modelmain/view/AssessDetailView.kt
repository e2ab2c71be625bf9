/*
 * Screen callbacks: an AssessRecordDetailData through getRecordDetailSuccess, and
 * deleteRecordSuccess, whose result arrives untyped as Any.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AssessRecordDetailData

interface AssessDetailView : BaseView {
    fun getRecordDetailSuccess(data: AssessRecordDetailData)
    fun deleteRecordSuccess(data: Any)
}
