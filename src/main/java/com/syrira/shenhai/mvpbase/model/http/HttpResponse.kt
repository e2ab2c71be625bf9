package com.syrira.shenhai.mvpbase.model.http

/**
 * The envelope of every server reply: {"code": 200, "message": "...", "data": ...}. data may be
 * absent or null on success.
 */
class HttpResponse<T>(
    val code: Int = 0,
    val message: String = "",
    val data: T? = null
) {
    companion object {
        const val SUCCESS_CODE = 200
    }
}
