/*
 * Checks the shared HTTP layer. A request sent with an empty login token is refused, and the
 * refusal shows as a toast. Replies go through sanitizeJson and CommonSubscriber: a success reply
 * without data completes without calling onNext, and a reply with another code passes its message
 * to the view's showErrorMsg.
 */
package com.syrira.shenhai.mvpbase.model.http

import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.utils.SharedPref
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HttpLayerTest : AppTest() {

    @Test
    fun aRequestWithoutTheLoginTokenIsRefused() {
        Park.signIn("13800000001")
        SharedPref.newInstance().token = ""
        // This screen is expected to send a request on start (eqId 101), and it is made with the
        // emptied token.
        open<android.app.Activity>(ARouter.getInstance().build("/needLogin/rRHydroelectricityRule").withInt("eqId", 101))
        Park.waitUntil("the error toast") { lastToast() != null }
        assertEquals("请先登录", lastToast())
    }

    @Test
    fun aReplyWithoutDataCompletesWithoutAnItemAndAnErrorReplyReachesTheView() {
        val shown = mutableListOf<String>()
        val view = object : BaseView {
            override fun showErrorMsg(msg: String) {
                shown += msg
            }
        }
        var items = 0
        var completed = false
        // SUCCESS_CODE with null data: the subscriber completes without an item.
        Flowable.just(HttpResponse<String>(HttpResponse.SUCCESS_CODE, "ok", null)).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<String>(view) {
                override fun onNext(data: String) {
                    items++
                }

                override fun onComplete() {
                    completed = true
                }
            })
        // Code 400 sends its message to showErrorMsg, and its data "x" never reaches onNext.
        Flowable.just(HttpResponse<String>(400, "余额不足", "x")).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<String>(view) {
                override fun onNext(data: String) {
                    items++
                }
            })
        // Both replies are waited for before checking that onNext was called zero times and only
        // the one message was shown.
        Park.waitUntil("both replies") { completed && shown.isNotEmpty() }
        assertEquals(0, items)
        assertTrue(completed)
        assertEquals(listOf("余额不足"), shown)
    }
}
