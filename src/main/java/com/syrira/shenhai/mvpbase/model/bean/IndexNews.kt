/*
 * Carries only isUnread, an Int that defaults to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class IndexNews(
    val isUnread: Int = 0
)
