/*
 * Loads the water and electricity charging rule for one piece of equipment, with a loading dialog
 * shown while the request runs.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.ShuidianRuleView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ShuidianRuleData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ShuidianRulePresenter(private val mContext: Context) : BasePresenter<ShuidianRuleView>() {
    /**
     * 水电收费规则
     */
    fun loadData(eqId: Int) {
        showLoading(mContext)
        // eqId selects the equipment; doOnTerminate closes the dialog opened just above, whether
        // the request succeeds or fails.
        addSubscribe(mApi.getHydroelectricityRule("${mContext.getSharedPref().mortarUrl}api/energy/getRule", eqId, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<ShuidianRuleData>(mView) {
                override fun onNext(data: ShuidianRuleData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }
}
