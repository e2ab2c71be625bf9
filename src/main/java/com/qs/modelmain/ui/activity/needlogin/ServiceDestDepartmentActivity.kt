/*
 * Hands one service order, whose id arrives as the osId extra, to a department chosen from a list.
 * The presenter first fetches department names for that order, and getNamesSuccess shows them.
 * Tapping a name sends it with osId through addOrderDepartment, and addOrderDepartmentSuccess
 * confirms and closes the screen.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.widget.ArrayAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.ServiceDestDepartmentPresenter
import com.qs.modelmain.view.ServiceDestDepartmentView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.DepartmentNameData
import com.syrira.shenhai.mvpbase.model.bean.OrderDepartmentData
import com.syrira.shenhai.mvpbase.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_service_dest_department.*

/**
 * 服务调度: the order osId is handed to the department tapped in the list.
 */
@Route(path = "/needLogin/serviceDestDepartment")
class ServiceDestDepartmentActivity : BaseActivity<ServiceDestDepartmentPresenter>(), ServiceDestDepartmentView {

    private var osId = 0

    override fun initPresenter() {
        mPresenter = ServiceDestDepartmentPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_service_dest_department

    override fun initData() {
        tv_title.text = "选择目的部门"
        iv_back.setOnClickListener { finish() }
        // Without the extra, osId stays 0 and both requests use 0.
        osId = intent.getIntExtra("osId", 0)
        // The tapped item is cast to String, so the names list must hold strings.
        lv_department.setOnItemClickListener { parent, _, position, _ ->
            mPresenter.addOrderDepartment(OrderDepartmentData(osId, parent.getItemAtPosition(position) as String))
        }
        mPresenter.getApiDepartmentNameList(osId)
    }

    override fun getNamesSuccess(data: DepartmentNameData) {
        lv_department.adapter = ArrayAdapter(mContext, android.R.layout.simple_list_item_1, data.list)
    }

    override fun addOrderDepartmentSuccess() {
        // Guards against a second toast and finish if the screen is already closing.
        if (isFinishing) return
        ToastUtil.shortShow("派单成功")
        finish()
    }
}
