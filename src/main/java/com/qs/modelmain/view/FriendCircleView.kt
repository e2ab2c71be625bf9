/*
 * Screen callbacks that each receive a CircleListData, through loadSuccess and through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.CircleListData

interface FriendCircleView : BaseView {
    fun loadSuccess(data: CircleListData)
    fun loadMoreSuccess(data: CircleListData)
}
