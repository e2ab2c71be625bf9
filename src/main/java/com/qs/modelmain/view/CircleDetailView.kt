/*
 * One screen callback receiving the loaded CircleDetailData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CircleDetailData

interface CircleDetailView : BaseView {
    fun loadSuccess(data: CircleDetailData)
}
