/*
 * One entry of IndexData.appBannerList, holding only the appBannerPic String.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AppBanner(
    val appBannerPic: String = ""
)
