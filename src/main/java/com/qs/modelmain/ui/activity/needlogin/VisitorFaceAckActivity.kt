/*
 * Shows a local photo whose file path arrives as the path extra and, on submit, uploads it and
 * registers it as the visitor's face. getOssConfig is given the path, and uploadOssSuccess builds
 * the stored file's address and calls registerFace. faceModifySuccess then reports success and
 * closes the screen.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.VisitorFaceAckPresenter
import com.qs.modelmain.view.VisitorFaceAckView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_visitor_face_ack.*
import java.io.File

/**
 * 访客人脸确认: the photo at extra "path" is uploaded to the park's OSS, then registered as a face.
 */
@Route(path = "/needLogin/visitorFaceAck")
class VisitorFaceAckActivity : BaseActivity<VisitorFaceAckPresenter>(), VisitorFaceAckView {

    private var path = ""

    override fun initPresenter() {
        mPresenter = VisitorFaceAckPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_visitor_face_ack

    override fun initData() {
        tv_title.text = "确认人脸照片"
        iv_back.setOnClickListener { finish() }
        path = intent.getStringExtra("path") ?: ""
        GlideImageLoader.loadLocalImage(mContext, path, iv_face)
        tv_submit.setOnClickListener {
            mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, listOf(path))
        }
    }

    override fun uploadOssSuccess(systemOssEndpoint: String) {
        // The address is the endpoint string followed directly by the file name. For example, a
        // path ending in face.jpg adds "face.jpg", so the endpoint must already end with a
        // separator.
        mPresenter.registerFace(systemOssEndpoint + File(path).name)
    }

    override fun faceModifySuccess(data: Int) {
        // The returned value is not used.
        ToastUtil.shortShow("人脸录入成功")
        finish()
    }
}
