/*
 * The row type of InfoNewsData pages; the id and publish time are Longs, classifyColor an Int
 * defaulting to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class InfoNewsBean(
    val informationPublishId: Long = 0L,
    val informationPublishTitle: String = "",
    val informationPublishThumbnail: String = "",
    val informationPublishTime: Long = 0L,
    val classifyName: String = "",
    val classifyColor: Int = 0
)
