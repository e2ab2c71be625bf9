/*
 * One screen callback receiving the loaded EnterGuideData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.EnterGuideData

interface EnterGuideView : BaseView {
    fun loadSuccess(data: EnterGuideData)
}
