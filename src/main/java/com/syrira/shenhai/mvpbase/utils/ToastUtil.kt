/*
 * Shows a message as a toast built on App.getInstance(): shortShow for the short duration, toast
 * for the long one.
 */
package com.syrira.shenhai.mvpbase.utils

import android.widget.Toast
import com.syrira.shenhai.mvpbase.App

object ToastUtil {

    fun shortShow(msg: String) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show()
    }

    /** For the longer messages. */
    fun toast(msg: String) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show()
    }
}
