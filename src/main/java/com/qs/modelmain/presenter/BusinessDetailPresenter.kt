/*
 * Loads one business detail record and collects it for the user once they are logged in and
 * confirmed. checkUseState picks the path. With no token, the view gets type 0. With a cached
 * confirm state of 3, collection runs at once. Otherwise the user info is fetched, and the
 * server's state then either triggers collection or is passed to the view.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.google.gson.Gson
import com.qs.modelmain.view.BusinessDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class BusinessDetailPresenter(val mContext: Context) : BasePresenter<BusinessDetailView>() {
    fun loadData(id: Long) {
        mApi.getBusinessDetail(id)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<InfoCollection>(mView) {
                override fun onNext(data: InfoCollection) {
                    mView!!.loadSuccess(data)
                }

            })
            .run { addSubscribe(this) }
    }


    /**
     * The view is told of success whatever the payload holds.
     */
    internal fun infoPublishCollect(id: Long) {
        mApi.policyCollection(id).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<Any>(mView) {
                override fun onNext(data: Any) {
                    mView!!.collectionSuccess()
                }
            }).run {
                addSubscribe(this)
            }
    }

    fun checkUseState(id: Long) {
        // An empty token is treated as not logged in, and type 0 reaches the view without any
        // request.
        if (getSharedPref(mContext).token == "") {
            mView!!.checkTypeSuccess(type = 0)
            return
        } else {
            // A cached state of 3 skips the user-info request entirely.
            if (getSharedPref(mContext).userConfirmState == 3) {
                infoPublishCollect(id)
            } else {
                getUseState(id)
            }
        }
    }

    private fun getUseState(id: Long) {
        mApi.getUseInfo().sanitizeJson().subscribeWith(object : CommonSubscriber<UseInfoBean>(mView) {
            override fun onNext(data: UseInfoBean) {
                if (data.user.userConfirmState == 3) {
                    // Caching the state and the serialized user info sends the next checkUseState
                    // call straight to collection.
                    getSharedPref(mContext).userConfirmState = 3
                    getSharedPref(mContext).userInfo =
                        Gson().toJson(data, UseInfoBean::class.java)
                    infoPublishCollect(id)
                } else {
                    // Any other state, for example 1, is forwarded as is, and nothing is
                    // collected.
                    mView!!.checkTypeSuccess(type = data.user.userConfirmState)
                }
            }
        }).run {
            addSubscribe(this)
        }
    }
}
