/*
 * One screen callback receiving the loaded VisitorRecordDetailData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorRecordDetailData

interface VisitorReviewDetailView : BaseView {
    fun loadSuccess(data: VisitorRecordDetailData)
}
