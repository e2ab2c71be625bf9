/*
 * Runs the activity detail screen. It loads one activity by id, then collects it or signs the user
 * up for it. checkUseState and shouldLogin are the entry points. Both send a user with an empty
 * stored token to the view as type 0, and otherwise reach doAction, which chooses the collect or
 * apply request by type. checkUseState may first ask the server for the user's info. A confirm
 * state of 3 is then cached together with the serialized info, so later calls skip that request.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.google.gson.Gson
import com.qs.modelmain.view.ActivityDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ActivityCollect
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ActivityDetailPresenter(private val mContext: Context) : BasePresenter<ActivityDetailView>() {
    fun loadData(id: Long) {
        addSubscribe(mApi.parkActivityDetail(id).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ActivityCollect>(mView) {
                override fun onNext(data: ActivityCollect) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * type 0 collects, 1 signs up. No token -> type 0; a cached confirm state of 3 goes ahead;
     * otherwise the server's state decides, as on the policy page.
     */
    fun checkUseState(type: Int, id: Long) {
        // An empty stored token counts as logged out. The view gets type 0 whatever type was asked
        // for, and no request is sent.
        if (getSharedPref(mContext).token == "") {
            mView!!.checkTypeSuccess(type = 0)
        } else if (getSharedPref(mContext).userConfirmState == 3) {
            doAction(type, id)
        } else {
            addSubscribe(mApi.getUseInfo().sanitizeJson()
                .subscribeWith(object : CommonSubscriber<UseInfoBean>(mView) {
                    override fun onNext(data: UseInfoBean) {
                        if (data.user.userConfirmState == 3) {
                            // The state and the whole user info both go into shared preferences,
                            // so the next checkUseState takes the cached branch with no network
                            // call.
                            getSharedPref(mContext).userConfirmState = 3
                            getSharedPref(mContext).userInfo = Gson().toJson(data, UseInfoBean::class.java)
                            doAction(type, id)
                        } else {
                            // Any state other than 3 is passed on unchanged, so the view decides
                            // what to show for it.
                            mView!!.checkTypeSuccess(type = data.user.userConfirmState)
                        }
                    }
                }))
        }
    }

    /** Sign-up for an activity open to everyone: a login is all it needs. */
    fun shouldLogin(id: Long) {
        if (getSharedPref(mContext).token == "") {
            mView!!.checkTypeSuccess(type = 0)
        } else {
            // This path always uses type 1, so it can only sign up, and it skips the confirm-state
            // check entirely.
            doAction(1, id)
        }
    }

    private fun doAction(type: Int, id: Long) {
        // Only 0 collects; every other value, not just 1, signs up.
        if (type == 0) {
            addSubscribe(mApi.activityCollection(id).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.collectionSuccess()
                    }
                }))
        } else {
            addSubscribe(mApi.parkActivityApply(id).sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {
                    override fun onNext(data: Any) {
                        mView!!.activityApplySuccess()
                    }
                }))
        }
    }
}
