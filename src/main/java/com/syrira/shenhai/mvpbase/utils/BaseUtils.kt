package com.syrira.shenhai.mvpbase.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object BaseUtils {

    /** Opens the dialer with the number filled in. */
    fun Call(phone: String, context: Context) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * Ends the stored session before the login screen is shown. The device id, the phone number and
     * the chosen park (channelData, channelId, baseUrl) are kept, so the login screen starts with
     * them filled in.
     */
    fun clean() {
        val pref = SharedPref.newInstance()
        pref.token = ""
        pref.userType = ""
        pref.userConfirmState = 0
        pref.userId = 0
        pref.userInfo = ""
        pref.userPostionState = 0
        pref.mortarUrl = ""
        pref.companyUrl = ""
        pref.archivesUrl = ""
        pref.indexData = ""
        pref.serviceData = ""
        pref.doorCache = ""
        pref.singleVediosUrl = ""
        pref.fourVediosId = ""
        pref.fourVediosUrl = ""
        pref.nineVediosId = ""
        pref.nineVediosUrl = ""
        pref.selectedItemName = ""
        pref.selectedItemId = ""
    }
}
