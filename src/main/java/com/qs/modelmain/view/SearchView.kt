/*
 * Screen callbacks for search results and for history, each with a load-more method that shares
 * the SearchData type. Deleting and adding history report an Int position, and checkSuccess pairs
 * a SearchResult with its position.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.SearchData
import com.syrira.shenhai.mvpbase.model.bean.SearchResult

interface SearchView : BaseView {
    fun getResultSuccess(data: SearchData)
    fun getMoreResultSuccess(data: SearchData)
    fun getHistorySuccess(data: SearchData)
    fun getMoreHistorySuccess(data: SearchData)
    fun deleteHistorySuccess(position: Int)
    fun addHistorySuccess(position: Int)
    fun checkSuccess(data: SearchResult, position: Int)
}
