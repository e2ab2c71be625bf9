package com.syrira.shenhai.mvpbase

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SharedPref

open class App : Application() {

    override fun onCreate() {
        // Set before anything else, since every SharedPref reads its file through this instance.
        sInstance = this
        super.onCreate()
        ARouter.init(this)
        // A cold start that goes from the splash screen straight to the main screen skips the
        // login screen, which is where these are set; the chosen park's values are read back.
        val pref = SharedPref.newInstance()
        ApiConfig.BASE_URL = pref.baseUrl
        ApiConfig.WEB_URL = ApiConfig.BASE_URL + "#/"
        ApiConfig.CHANNEL_ID = pref.channelId
    }

    companion object {
        private lateinit var sInstance: App

        @JvmStatic
        fun getInstance(): App = sInstance
    }
}
