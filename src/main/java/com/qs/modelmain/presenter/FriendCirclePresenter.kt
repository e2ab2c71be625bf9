/*
 * Pages through circle posts of category 0. loadData gets page 1 and loadMoreData a later page,
 * each with the caller's page size. Separate callbacks tell the view whether to replace or append.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.FriendCircleView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CircleListData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class FriendCirclePresenter(private val mContext: Context) : BasePresenter<FriendCircleView>() {
    /**
     * 圈子列表第一页（全部分类）
     */
    fun loadData(pageSize: Int) {
        addSubscribe(mApi.getCircleList(0, 1, pageSize)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CircleListData>(mView) {
                override fun onNext(data: CircleListData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }

    fun loadMoreData(pageIndex: Int, pageSize: Int) {
        // Keep pageSize the same as in loadData. If the server pages by offset, size 10 followed
        // by size 20 makes page 2 cover items 21 to 40 and skips 11 to 20.
        addSubscribe(mApi.getCircleList(0, pageIndex, pageSize)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CircleListData>(mView) {
                override fun onNext(data: CircleListData) {
                    mView!!.loadMoreSuccess(data)
                }
            })
        )
    }
}
