package com.syrira.shenhai.mvpbase.base

/**
 * The common supertype of every screen's view interface; CommonSubscriber reports failures here.
 */
interface BaseView {
    fun showErrorMsg(msg: String)
}
