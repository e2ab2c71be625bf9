/*
 * Screen callbacks: an Int through faceModifySuccess, and an endpoint string through
 * uploadOssSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView

interface VisitorFaceAckView : BaseView {
    fun faceModifySuccess(data: Int)
    fun uploadOssSuccess(systemOssEndpoint: String)
}
