package com.syrira.shenhai.mvpbase.extension

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.syrira.shenhai.mvpbase.utils.SharedPref
import com.syrira.shenhai.mvpbase.utils.ToastUtil

/*
 * Callers reach the preferences in three forms: context.getSharedPref(), getSharedPref(context)
 * and context.sharedPref. All three would compile to getSharedPref(Context) on the JVM, so two of
 * them carry their own JVM names.
 */

fun Context.getSharedPref(): SharedPref = SharedPref.newInstance()

@JvmName("sharedPrefOf")
fun getSharedPref(context: Context): SharedPref = context.getSharedPref()

val Context.sharedPref: SharedPref
    @JvmName("sharedPrefProperty")
    get() = getSharedPref()

fun Context.start(cls: Class<*>) {
    startActivity(Intent(this, cls))
}

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun String.toast() {
    ToastUtil.shortShow(this)
}
