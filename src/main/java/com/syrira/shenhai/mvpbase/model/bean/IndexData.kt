/*
 * Bundles six lists, entries, banners, notices, InformationPublish items, ActivityBean activities
 * and BusinessBean policies, each defaulting to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class IndexData(
    val appEntranceList: List<AppEntrance> = listOf(),
    val appBannerList: List<AppBanner> = listOf(),
    val parkNoticeList: List<ParkNotice> = listOf(),
    val informationPublishList: List<InformationPublish> = listOf(),
    val activityList: List<ActivityBean> = listOf(),
    val policyList: List<BusinessBean> = listOf()
)
