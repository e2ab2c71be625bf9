package com.syrira.shenhai.mvpbase.model.helper

/**
 * An event on RxBus. code tells what msg holds, e.g. 1007: the chosen park, as Channel JSON.
 */
class MsgEvent(val msg: String, val code: Int)
