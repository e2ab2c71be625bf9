/*
 * A single screen callback, addSuccess, that carries no data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface FeedbackAddView : BaseView {
    fun addSuccess()
}
