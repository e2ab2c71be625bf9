package com.syrira.shenhai.mvpbase.extension

import com.syrira.shenhai.mvpbase.model.http.HttpResponse
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the request on the io scheduler and delivers on the main thread. A reply whose code is not
 * HttpResponse.SUCCESS_CODE becomes an error carrying the server's message; a successful reply
 * emits its data, or completes without an item when data is null.
 */
fun <T> Flowable<HttpResponse<T>>.sanitizeJson(): Flowable<T> =
    subscribeOn(Schedulers.io())
        .flatMap { response ->
            val data = response.data
            when {
                response.code != HttpResponse.SUCCESS_CODE -> Flowable.error<T>(RuntimeException(response.message))
                data == null -> Flowable.empty<T>()
                else -> Flowable.just<T>(data)
            }
        }
        .observeOn(AndroidSchedulers.mainThread())
