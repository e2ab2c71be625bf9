/*
 * Loads the park's activity list. loadData fetches page 1 and reports loadSuccess. loadMoreData
 * fetches the page it is given and reports loadMoreSuccess, so the view can tell a fresh list from
 * an added page.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.ActivityView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ActivityData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

/**
 * The park's activities of every state (state 0), 10 a page.
 */
class ActivityPresenter(private val mContext: Context) : BasePresenter<ActivityView>() {
    fun loadData() {
        // The arguments are state, page and page size. Page is fixed at 1 here, so pages from 2 up
        // come through loadMoreData.
        mApi.getActivityList(0, 1, 10).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ActivityData>(mView) {
                override fun onNext(data: ActivityData) {
                    mView!!.loadSuccess(data)
                }
            })
            .run { addSubscribe(this) }
    }

    fun loadMoreData(pageIndex: Int) {
        mApi.getActivityList(0, pageIndex, 10).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ActivityData>(mView) {
                override fun onNext(data: ActivityData) {
                    mView!!.loadMoreSuccess(data)
                }
            })
            .run { addSubscribe(this) }
    }
}
