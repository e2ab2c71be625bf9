/*
 * A form for adding a face record with a name, one picture and a "default" switch. Tapping the
 * picture slot opens a picker for one image. onActivityResult keeps the compressed copy's path and
 * shows it in the slot. Save checks that the name and picture are present, then passes the path to
 * the presenter's getOssConfig. The presenter's uploadOssSuccess callback returns an endpoint, and
 * that triggers addFieldFace. addSuccess or addFail reports the outcome.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.qs.modelmain.R
import com.qs.modelmain.presenter.FieldAddFacePresenter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.FieldAddFaceView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.GlideImageLoader
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_field_add_face.*
import java.io.File

@Route(path = "/needLogin/fieldFaceAdd")
class FieldAddFaceActivity : BaseActivity<FieldAddFacePresenter>(), FieldAddFaceView {

    /**
     * Stays empty until a compressed picture is picked; while it is empty, save refuses to run.
     */
    private var selectedPicPath = ""

    override fun initPresenter() {
        mPresenter = FieldAddFacePresenter(mContext)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_field_add_face
    }

    override fun initData() {
        tv_title.text = "新增人脸信息"
        iv_back.setOnClickListener { finish() }
        // Asks for a single picture under CHOOSE_REQUEST, the code that onActivityResult matches.
        iv_add_pic.setOnClickListener { ParkUtils.addPicture(this, 1, PictureConfig.CHOOSE_REQUEST) }
        tv_save.setOnClickListener {
            if (et_name.text.isEmpty()) { ToastUtil.shortShow("请输入姓名！");return@setOnClickListener }
            if (selectedPicPath.isEmpty()) { ToastUtil.shortShow("请上传图片！");return@setOnClickListener }
            // BASE_URL fills both of the first two parameters.
            mPresenter.getOssConfig(ApiConfig.BASE_URL, ApiConfig.BASE_URL, arrayListOf(selectedPicPath))
        }
    }

    override fun addSuccess() {
        ToastUtil.shortShow("添加成功")
        finish()
    }

    override fun addFail() {
        ToastUtil.shortShow("添加失败")
    }

    override fun uploadOssSuccess(systemOssEndpoint: String) {
        // The stored address is the endpoint joined directly to the file name, with no separator
        // added; an endpoint "faces/" and a path ".../abc.jpg" give "faces/abc.jpg". A checked
        // switch sends 1, otherwise 0.
        mPresenter.addFieldFace(et_name.text.toString(), systemOssEndpoint + File(selectedPicPath).name, if(sw_face_default.isChecked) 1 else 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // When several items come back, the last compressed one wins. An uncompressed
                    // item only shows a toast and keeps the earlier path.
                    for (media in selectList) {
                        if (media.isCompressed) {
                            selectedPicPath = media.compressPath
                            GlideImageLoader.loadLocalImage(mContext, selectedPicPath, iv_add_pic)
                        } else {
                            ToastUtil.shortShow("图片压缩失败")
                        }
                    }
                }
            }
        }
        // Every result is forwarded to UMShareAPI, including cancelled ones and other request
        // codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
