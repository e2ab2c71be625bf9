/*
 * Screen callbacks that each receive an ActivityData, one through loadSuccess and one through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ActivityData

interface ActivityView : BaseView {
    fun loadSuccess(data: ActivityData)
    fun loadMoreSuccess(data: ActivityData)
}
