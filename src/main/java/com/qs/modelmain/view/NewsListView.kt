/*
 * Screen callbacks that each receive an InfoNewsData, through loadSuccess and through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsData

interface NewsListView : BaseView {
    fun loadSuccess(data: InfoNewsData)
    fun loadMoreSuccess(data: InfoNewsData)
}
