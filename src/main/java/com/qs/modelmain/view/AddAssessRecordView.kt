/*
 * Screen callbacks for a list of AssessProjectData, an endpoint string from uploadOssSuccess, and
 * an addSuccess callback with no data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AssessProjectData

interface AddAssessRecordView : BaseView {
    fun loadSuccess(data: List<AssessProjectData>)
    fun uploadOssSuccess(systemOssEndpoint: String)
    fun addSuccess()
}
