/*
 * Screen callbacks that each receive a ProFeedbackData, through loadSuccess and through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ProFeedbackData

interface ProFeedbackView : BaseView {
    fun loadSuccess(data: ProFeedbackData)
    fun loadMoreSuccess(data: ProFeedbackData)
}
