package com.syrira.shenhai.mvpbase.model.http

import android.content.Context
import com.syrira.shenhai.mvpbase.extension.getSharedPref

/**
 * The chosen park's addresses. Until a park is chosen BASE_URL is the user centre; choosing one
 * sets BASE_URL and CHANNEL_ID (then HttpModule.resetUrl()), a login sets WEB_URL, and App
 * restores all three on a cold start.
 */
object ApiConfig {

    var BASE_URL = "http://user-center.example/"

    /** The park's web pages: BASE_URL + "#/". */
    var WEB_URL = BASE_URL + "#/"

    var CHANNEL_ID = 1L

    /** A page of the park's web app, for the logged-in user. Callers append "&key=value". */
    fun getH5Url(context: Context, page: String): String = WEB_URL + page + parkQuery(context)

    /** A full page address sent by the server, for the logged-in user. */
    fun getFullH5Url(context: Context, url: String): String = url + parkQuery(context)

    /** A service page on another server, for the logged-in user. */
    fun getUserInfoUrl(context: Context, url: String): String = url + userQuery(context)

    /** A page of the park's assessment server, for the logged-in user. */
    fun getUserInfoAssesUrl(context: Context, url: String): String = url + userQuery(context)

    /** A page of the park's web app to share with others: no user data in it. */
    fun getShareWebUrl(page: String): String = "$WEB_URL$page?platform=Android&parkId=$CHANNEL_ID"

    private fun parkQuery(context: Context): String {
        val pref = context.getSharedPref()
        return "?parkToken=${pref.token}&platform=Android&phone=${pref.phone}&parkId=$CHANNEL_ID"
    }

    private fun userQuery(context: Context): String {
        val pref = context.getSharedPref()
        return "?platform=Android&parkToken=${pref.token}&phone=${pref.phone}&channelId=$CHANNEL_ID"
    }
}
