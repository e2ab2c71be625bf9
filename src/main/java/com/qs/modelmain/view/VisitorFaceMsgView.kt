/*
 * One screen callback receiving a VisitorFaceData through loadFaceSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorFaceData

interface VisitorFaceMsgView : BaseView {
    fun loadFaceSuccess(data: VisitorFaceData)
}
