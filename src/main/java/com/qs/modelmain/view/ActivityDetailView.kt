/*
 * Screen callbacks receiving an ActivityCollect, an Int type code, and two callbacks that carry no
 * data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ActivityCollect

interface ActivityDetailView : BaseView {
    fun loadSuccess(data: ActivityCollect)
    fun checkTypeSuccess(type: Int)
    fun collectionSuccess()
    fun activityApplySuccess()
}
