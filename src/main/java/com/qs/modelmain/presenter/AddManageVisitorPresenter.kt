/*
 * Loads the companies and addresses the user can pick from on the new-visitor form, and hands the
 * list to the view. The request uses the stored mortar base URL and user id.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.AddManageVisitorView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class AddManageVisitorPresenter(private val mContext: Context) : BasePresenter<AddManageVisitorView>() {

    //新建界面的 拜访公司/地址
    fun loadData() {
        // The user id is read from shared preferences at call time, so it follows whoever is
        // logged in when loadData runs.
        addSubscribe(mApi.showAddVisitorDetail("${mContext.getSharedPref().mortarUrl}api/visitorRegister/showAddVisitorDetail", mContext.getSharedPref().userId, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<List<VisitorParkDetailData>>(mView) {
                override fun onNext(data: List<VisitorParkDetailData>) {
                    mView!!.loadSuccess(data)
                }
            }))
    }
}
