/*
 * Creates a visitor record, or edits an existing one when the isUpdate extra is true; in that case
 * the record's fields arrive as intent extras. The company is chosen on a separate screen that
 * returns its id and name. Each time a company is set, the presenter fetches its authority, and
 * loadCompanyPositionSuccess decides whether the parking switch may be used. On submit the form
 * values, plus the visit type and face id read straight from the intent, go to addVisitor or
 * updateVisitor, and addSuccess closes the screen.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.R
import com.qs.modelmain.presenter.AddVisitorReviewPresenter
import com.qs.modelmain.view.AddVisitorReviewView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyPositionData
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_add_visitor_review.*

/**
 * Adds a visit, or with isUpdate (ARouterCenter.updateVisitorReview) edits the one whose fields
 * come as extras. The company comes back from /needLogin/visitorCompanyChoose; its authority
 * decides whether parking may be asked for.
 */
@Route(path = "/needLogin/addVisitorReview")
class AddVisitorReviewActivity : BaseActivity<AddVisitorReviewPresenter>(), AddVisitorReviewView {

    // Id of the chosen company. It stays 0 until the edit extras or the chooser's result set it,
    // and 0 is what is submitted if no company was picked.
    private var companyId = 0

    override fun initPresenter() {
        mPresenter = AddVisitorReviewPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_add_visitor_review

    override fun initData() {
        val isUpdate = intent.getBooleanExtra("isUpdate", false)
        tv_title.text = if (isUpdate) "修改访客" else "添加访客"
        iv_back.setOnClickListener { finish() }
        // The switch stays unusable until the company's authority allows parking, so a new visit
        // with no company cannot ask for parking.
        sw_park.isEnabled = false
        if (isUpdate) {
            et_name.setText(intent.getStringExtra("visitorReviewName"))
            et_phone.setText(intent.getStringExtra("visitorReviewContract"))
            et_idcard.setText(intent.getStringExtra("visitorReviewIdcard"))
            et_remark.setText(intent.getStringExtra("visitorReviewRemark"))
            et_start_time.setText(intent.getStringExtra("visitorReviewStartTime"))
            et_end_time.setText(intent.getStringExtra("visitorReviewEndTime"))
            et_num.setText(intent.getIntExtra("visitorReviewNum", 0).toString())
            // Parking is stored as an int flag: 1 checks the switch, and any other value leaves it
            // off.
            sw_park.isChecked = intent.getIntExtra("visitorReviewIsPark", 0) == 1
            tv_company.text = intent.getStringExtra("companyName")
            companyId = intent.getIntExtra("visitorReviewCompanyId", 0)
            // The stored company's authority is checked again because the switch was just disabled
            // above, even if parking was checked.
            mPresenter.getCompanyAuthority(companyId)
        }
        tv_company.setOnClickListener {
            ARouter.getInstance().build("/needLogin/visitorCompanyChoose").navigation(this, REQUEST_COMPANY)
        }
        tv_submit.setOnClickListener {
            // A blank or non-numeric count such as "abc" is sent as 0.
            val num = et_num.text.toString().toIntOrNull() ?: 0
            val isPark = if (sw_park.isChecked) 1 else 0
            // Both modes read the visit type and face id from the intent, so a new visit sends 0
            // for each unless the caller passed them.
            val visitType = intent.getIntExtra("visitorReviewVisitType", 0)
            val faceId = intent.getIntExtra("visitorReviewFaceId", 0)
            if (isUpdate) {
                mPresenter.updateVisitor(intent.getIntExtra("visitorReviewId", 0), intent.getStringExtra("visitorReviewCreateTime") ?: "",
                    et_name.text.toString(), et_phone.text.toString(), companyId, et_idcard.text.toString(), et_remark.text.toString(),
                    et_start_time.text.toString(), et_end_time.text.toString(), visitType, faceId, num, isPark)
            } else {
                mPresenter.addVisitor(et_name.text.toString(), et_phone.text.toString(), companyId, et_idcard.text.toString(),
                    et_remark.text.toString(), et_start_time.text.toString(), et_end_time.text.toString(), visitType, faceId, num, isPark)
            }
        }
    }

    override fun loadCompanyPositionSuccess(data: VisitorCompanyPositionData) {
        // Only companyIsPark 1 enables parking. For any other value the switch is also unchecked,
        // so the next submit sends isPark 0.
        sw_park.isEnabled = data.companyIsPark == 1
        if (!sw_park.isEnabled) sw_park.isChecked = false
    }

    override fun addSuccess() {
        // Skips the toast and the second finish if the screen is already closing.
        if (isFinishing) return
        ToastUtil.shortShow("提交成功")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed pick from the chooser counts; backing out of it leaves the previous
        // company and switch state in place.
        if (requestCode == REQUEST_COMPANY && resultCode == Activity.RESULT_OK && data != null) {
            companyId = data.getIntExtra("companyId", 0)
            tv_company.text = data.getStringExtra("companyName")
            mPresenter.getCompanyAuthority(companyId)
        }
    }

    companion object {
        const val REQUEST_COMPANY = 1
    }
}
