/*
 * Loads a news item and lets the user collect it, but only once their certification is confirmed.
 * checkUseState decides in order: the stored token, then a cached confirm state, then a fresh
 * user-info request. Only the confirmed path reaches infoPublishCollect; every other outcome
 * reports a type to the view instead.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.google.gson.Gson
import com.qs.modelmain.view.NewsDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class NewsDetailPresenter(private val mContext: Context) : BasePresenter<NewsDetailView>() {
    fun loadData(id: String) {
        addSubscribe(mApi.infoPublishDetail(id).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<InfoCollection>(mView) {
                override fun onNext(data: InfoCollection) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * Called only from checkUseState once the user is known to be confirmed; on success the view
     * is told the item was collected.
     */
    private fun infoPublishCollect(id: String) {
        addSubscribe(mApi.infoPublishCollect(id).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.collectionSuccess()
                }
            }))
    }

    /**
     * The same gate as the policy page: no token -> type 0; a cached confirm state of 3 collects;
     * otherwise the server's state decides.
     */
    fun checkUseState(id: String) {
        if (getSharedPref(mContext).token == "") {
            mView!!.checkTypeSuccess(type = 0)
        } else if (getSharedPref(mContext).userConfirmState == 3) {
            infoPublishCollect(id)
        } else {
            // The cache missed, so the server's user info decides, and any state other than 3 is
            // reported to the view unchanged.
            addSubscribe(mApi.getUseInfo().sanitizeJson()
                .subscribeWith(object : CommonSubscriber<UseInfoBean>(mView) {
                    override fun onNext(data: UseInfoBean) {
                        if (data.user.userConfirmState == 3) {
                            // The confirmed state and the whole user info as JSON are stored
                            // before collecting, so the next call takes the cached branch and
                            // makes no request.
                            getSharedPref(mContext).userConfirmState = 3
                            getSharedPref(mContext).userInfo = Gson().toJson(data, UseInfoBean::class.java)
                            infoPublishCollect(id)
                        } else {
                            mView!!.checkTypeSuccess(type = data.user.userConfirmState)
                        }
                    }
                }))
        }
    }
}
