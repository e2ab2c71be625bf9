/*
 * Requests the assessment item list for an optional project id and type. It passes the result to
 * the view as a mutable list. The response is subscribed as Any and narrowed to a list inside the
 * subscriber.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.AssessSelectItemView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AssessItemData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class AssessSelectItemPresenter(private val mContext: Context) :
    BasePresenter<AssessSelectItemView>() {
    fun loadData(projectId: String = "", type: String = "") {
        mApi.getAssessItemList(
            getSharedPref(mContext).archivesUrl + "api/user/assessItemList", projectId, type,
            System.currentTimeMillis()
        )
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(it: Any) {
                    // The payload arrives typed as Any, so this override casts it to a list of
                    // items and hands it to the typed overload below.
                    onNext(it as List<AssessItemData>)
                }

                // This is an overload, not an override, and it is reached only through the cast
                // above.
                fun onNext(it: List<AssessItemData>) {
                    // toMutableList copies the items into a new list, and the view receives that
                    // copy.
                    mView!!.loadSuccess(it.toMutableList())
                }
            })
            .run { addSubscribe(this) }
    }
}
