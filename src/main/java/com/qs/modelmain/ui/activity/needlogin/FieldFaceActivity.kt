/*
 * Shows the user's registered faces, loaded once by the presenter. The face whose id arrives as
 * the fieldFaceId extra is passed to the adapter as the selected one, and a button opens the
 * screen for adding a face.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.R
import com.qs.modelmain.presenter.FieldFacePresenter
import com.qs.modelmain.ui.adapter.FieldFaceAdapter
import com.qs.modelmain.view.FieldFaceView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData
import kotlinx.android.synthetic.main.activity_field_face.*

/**
 * 场地预约模式人脸选择: the user's faces, the one of extra fieldFaceId checked.
 */
@Route(path = "/needLogin/fieldFace")
class FieldFaceActivity : BaseActivity<FieldFacePresenter>(), FieldFaceView {

    override fun initPresenter() {
        mPresenter = FieldFacePresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_field_face

    override fun initData() {
        tv_title.text = "选择人脸"
        iv_back.setOnClickListener { finish() }
        tv_add.setOnClickListener { ARouter.getInstance().build("/needLogin/fieldFaceAdd").navigation() }
        mPresenter.loadData()
    }

    override fun loadSuccess(data: List<FieldFaceData>) {
        // The extra is read when the list arrives; without it the adapter gets 0.
        rv_list.adapter = FieldFaceAdapter(data, intent.getIntExtra("fieldFaceId", 0))
    }
}
