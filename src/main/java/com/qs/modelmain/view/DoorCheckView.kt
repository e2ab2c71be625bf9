/*
 * Screen callbacks for two separate results, an OfflineCodeData and a CodeData, each delivered
 * through its own method.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CodeData
import com.syrira.shenhai.mvpbase.model.bean.OfflineCodeData

interface DoorCheckView : BaseView {
    fun getOfflineCodeSuccess(data: OfflineCodeData)
    fun getCodeSuccess(data: CodeData)
}
