/*
 * Logs through android.util.Log at error, warning or debug level; a null message prints as null,
 * and e without a tag uses TAG.
 */
package com.syrira.shenhai.mvpbase.utils

import android.util.Log

object LogUtil {

    private const val TAG = "LogUtil"

    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }

    fun w(tag: String, msg: String?) {
        Log.w(tag, msg.toString())
    }

    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }
}
