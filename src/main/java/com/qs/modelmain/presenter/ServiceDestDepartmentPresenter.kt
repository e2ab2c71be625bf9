package com.qs.modelmain.presenter

import android.content.Context

import com.google.gson.Gson
import com.qs.modelmain.view.ServiceDestDepartmentView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.DepartmentNameData
import com.syrira.shenhai.mvpbase.model.bean.OrderDepartmentData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

import okhttp3.MediaType
import okhttp3.RequestBody

class ServiceDestDepartmentPresenter(private val mContext: Context) : BasePresenter<ServiceDestDepartmentView>() {

    //查询目的部门名称列表
    fun getApiDepartmentNameList(osId: Int) {
        showLoading(mContext)

        val subscriber = object : CommonSubscriber<DepartmentNameData>(mView) {
            override fun onNext(data: DepartmentNameData) {
                mView!!.getNamesSuccess(data)
            }
        }
        // The path is appended with no leading slash, so the stored base address must end with one
        // for this URL to be valid.
        // A fresh timestamp is sent with every request, so repeated calls for the same osId never
        // share identical parameters.
        mApi.getApiDepartmentNameList(getSharedPref(mContext).mortarUrl + "api/orderServiceApi/getApiDepartmentNameList", osId, System.currentTimeMillis())
                .sanitizeJson().doOnTerminate { dismissLoading() }.subscribeWith(subscriber).apply {
            addSubscribe(this)
        }

    }

    //添加目的部门信息
    fun addOrderDepartment(orderDepartmentData: OrderDepartmentData) {
        showLoading(mContext)
        val json = Gson().toJson(orderDepartmentData)
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
        val subscriber = object : CommonSubscriber<Any>(mView) {
            override fun onNext(data: Any) {
                mView!!.addOrderDepartmentSuccess()
            }
        }

        mApi.addOrderDepartment(getSharedPref(mContext).mortarUrl+"api/orderServiceApi/addOrderDepartment",body,System.currentTimeMillis())
                .sanitizeJson().doOnTerminate { dismissLoading() }.subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }
}
