/*
 * Screen callbacks: an endpoint string through uploadOssSuccess, and addSuccess and addFail, which
 * carry no data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface FieldAddFaceView : BaseView {
    fun uploadOssSuccess(systemOssEndpoint: String)
    fun addSuccess()
    fun addFail()
}
