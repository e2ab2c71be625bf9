/*
 * One screen callback receiving a read-only List of FieldFaceData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData

interface FieldFaceView : BaseView {
    fun loadSuccess(data: List<FieldFaceData>)
}
