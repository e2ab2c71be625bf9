/*
 * One entry of IndexData.informationPublishList: a Long id, a title and a thumbnail.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class InformationPublish(
    val informationPublishId: Long = 0L,
    val informationPublishTitle: String = "",
    val informationPublishThumbnail: String = ""
)
