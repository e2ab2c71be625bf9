package com.syrira.shenhai.mvpbase.model.http

import com.syrira.shenhai.mvpbase.model.Api
import com.syrira.shenhai.mvpbase.utils.SharedPref
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the Api built for ApiConfig.BASE_URL. Every request carries the stored login token in the
 * "token" header once there is one.
 */
class HttpModule private constructor() {

    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = SharedPref.newInstance().token
            val request = chain.request()
            chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("token", token).build())
        }
        .build()

    @Volatile
    var api: Api = createApi()
        private set

    /** Rebuilds the Api for the current ApiConfig.BASE_URL; call it after changing that. */
    fun resetUrl() {
        api = createApi()
    }

    private fun createApi(): Api = Retrofit.Builder()
        .baseUrl(ApiConfig.BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(Api::class.java)

    companion object {
        private val sInstance: HttpModule by lazy { HttpModule() }

        @JvmStatic
        fun getInstance(): HttpModule = sInstance
    }
}
