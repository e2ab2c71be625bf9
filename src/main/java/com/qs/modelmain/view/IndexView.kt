/*
 * Screen callbacks for two separate results: the loaded IndexData, and an IndexNews through
 * haveNews.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.IndexData
import com.syrira.shenhai.mvpbase.model.bean.IndexNews

interface IndexView : BaseView {
    fun loadSuccess(data: IndexData)
    fun haveNews(data: IndexNews)
}
