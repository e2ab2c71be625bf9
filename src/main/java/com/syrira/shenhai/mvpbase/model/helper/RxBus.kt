package com.syrira.shenhai.mvpbase.model.helper

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * An app-wide event bus. Only subscribers present at the time of a post receive it.
 */
object RxBus {

    private val bus = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toFlowable(eventType: Class<T>): Flowable<T> = bus.ofType(eventType)
}
