/*
 * One screen callback receiving a CodeData through getCodeSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CodeData

interface DoorCheckFraView : BaseView {
    fun getCodeSuccess(data: CodeData)
}
