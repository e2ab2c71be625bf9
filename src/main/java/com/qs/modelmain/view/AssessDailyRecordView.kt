/*
 * Screen callbacks for several separate results: a record count, the notReadSuccess result, daily
 * records, messages and area data. Records and messages each have a load-more method with the same
 * data type as their plain load. The screen can therefore tell a fresh load from an appended page
 * only by which method is called.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AssessAreaData
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecordData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageIsReadData
import com.syrira.shenhai.mvpbase.model.bean.AssessRecordCountData

interface AssessDailyRecordView : BaseView {
    fun recordCountSuccess(data: AssessRecordCountData)
    fun notReadSuccess(data: AssessMessageIsReadData)
    fun loadDataSuccess(data: AssessDailyRecordData)
    fun loadMoreSuccess(data: AssessDailyRecordData)
    fun loadMessageSuccess(data: AssessMessageData)
    fun loadMoreMessageSuccess(data: AssessMessageData)
    fun loadAreaDataSuccess(data: AssessAreaData)
}
