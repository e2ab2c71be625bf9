/*
 * Search rows for a multi-type adapter list: getItemType returns searchItemType, which defaults to
 * HISTORY (1), while RESULT (2) marks the other kind.
 */
package com.syrira.shenhai.mvpbase.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchBean(
    val searchRecordId: Long = 0L,
    val searchRecordName: String = "",
    val searchRecordType: Int = 0,
    val searchRecordContentId: Long = 0L,
    val searchStr: String = "",
    val searchItemType: Int = HISTORY
) : MultiItemEntity {
    override fun getItemType(): Int = searchItemType

    companion object {
        const val HISTORY = 1
        const val RESULT = 2
    }
}
