/*
 * Receives JPush broadcasts, logs their extras, and acts on two kinds. For every broadcast with a
 * JSON EXTRA, processRingMessage reads its sound field, mutes the notification stream, starts one
 * of three ringing services and posts a 5000 ms callback that stops the service and restores the
 * volume; the companion's savedVolume carries the pre-mute level across overlapping rings. On an
 * opened notification, the EXTRA is matched against the stored phone and channel and routed
 * through ARouterCenter, with isWebUrlHost gating pages built from Message.
 */
package com.qs.modelmain.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.qs.modelmain.arouter.ARouterCenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.LogUtil

import org.json.JSONException
import org.json.JSONObject

/**
 * 接收自定义消息
 */
class MyJpushReceiver : BroadcastReceiver() {

    private val TAG = "JIGUANG"

    /**
     * Handles every JPush broadcast action; any exception, including missing extras, is logged by
     * the outer catch, so nothing after the throw runs.
     */
    override fun onReceive(context: Context, intent: Intent) {

        // Parsed before the try, so an exception thrown while reading or parsing userInfo leaves
        // onReceive without reaching the outer catch.
        var userBean: UseInfoBean? = Gson().fromJson<UseInfoBean>(context.getSharedPref().userInfo,
                UseInfoBean::class.java)
        userBean?.user

        try {
            // Throws when the intent has no extras; the outer catch logs it and nothing is
            // dispatched.
            val bundle = intent.extras!!
            LogUtil.e(TAG, "[MyJpushReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle))

            // Runs before the action checks, for every action. A missing EXTRA rings nothing; if
            // EXTRA is not JSON this throws, and the outer catch skips all dispatch below.
            processRingMessage(context, bundle)

            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                LogUtil.e(TAG, "[MyJpushReceiver] 接收Registration Id : " + regId!!)
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                LogUtil.e(TAG, "[MyJpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")!!)
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                LogUtil.e(TAG, "[MyJpushReceiver] 接收到推送下来的通知" + bundle.getString("cn.jpush.android.MESSAGE")!!)

                val notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")
                LogUtil.e(TAG, "[MyJpushReceiver] 接收到推送下来的通知的ID: " + notifactionId)
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                LogUtil.e(TAG, "[MyJpushReceiver] 用户点击打开了通知")
                // This inner try catches only JSONException, such as EXTRA not being JSON or
                // Message being absent below; other exceptions reach the outer catch.
                try {
                    Log.e("Lody", bundle.getString("cn.jpush.android.EXTRA"))
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val token = context.getSharedPref().token
                    // With no stored token the method returns here, so an opened notification
                    // navigates nowhere.
                    if (token == null || token.isEmpty()) return else {
                        if (json.has("channelId") && json.has("userMobile")) {
                            // The push is acted on only when its userMobile and channelId both
                            // equal the phone and channelId saved in shared preferences; optLong
                            // yields 0 for a value it cannot read as a number.
                            if (context.getSharedPref().phone == json.optString("userMobile") &&
                                    context.getSharedPref().channelId == json.optLong("channelId")) {
                                // isNull is true for a missing key as well as a JSON null, so the
                                // order is workOrder, then Assessment, then the text checks.
                                if (!json.isNull("workOrder")) {
                                    Log.e("Lody", ApiConfig.getH5Url(context,
                                            json.optString("workOrder")))
                                    ARouterCenter.goWebActivity(
                                            ApiConfig.getH5Url(context, json.optString("workOrder")))
                                } else if (!json.isNull("Assessment")) {
                                    ARouterCenter.goAssessRecordActivity()
                                } else {
                                    // contains scans the whole JSON text, keys and values alike,
                                    // so the first word matched in this order wins: an EXTRA
                                    // holding both checkAlarm and internalWorkflow opens the
                                    // checkAlarm page. json.get throws JSONException when Message
                                    // is absent, which the inner catch logs.
                                    if (json.toString().contains("checkAlarm")) {
                                        val url = ApiConfig.WEB_URL + json.get("Message")
                                        // The page opens only when the concatenated url keeps
                                        // WEB_URL's scheme, host and port; a Message that changes
                                        // any of them opens nothing.
                                        if (isWebUrlHost(url)) {
                                            ARouterCenter.goWebActivity(url, 1, false)
                                        }
                                    } else if (json.toString().contains("checkUnusual")) {
                                        val url = ApiConfig.WEB_URL + json.get("Message")
                                        if (isWebUrlHost(url)) {
                                            ARouterCenter.goWebActivity(url, 1, false)
                                        }
                                    } else if (json.toString().contains("internalWorkflow")) {
                                        val url = ApiConfig.WEB_URL + json.get("Message")
                                        if (isWebUrlHost(url)) {
                                            // Starts a query string with ? and adds token,
                                            // platform, phone and CHANNEL_ID; the contractDetails
                                            // branch joins with & instead, extending a query
                                            // already carried in Message.
                                            ARouterCenter.goWebActivity(url + "?parkToken=" + context.getSharedPref().token + "&platform=Android&phone=" + context.getSharedPref().phone + "&parkId=" + ApiConfig.CHANNEL_ID, 0)
                                        }
                                    } else if (json.toString().contains("contractDetails")){
                                        val url = ApiConfig.WEB_URL + json.get("Message")
                                        if (isWebUrlHost(url)) {
                                            ARouterCenter.goWebActivity(url + "&parkToken=" + context.getSharedPref().token + "&platform=Android&phone=" + context.getSharedPref().phone + "&parkId=" + ApiConfig.CHANNEL_ID, 0)
                                        }
                                    }
                                    else {
                                        // When none of the words is present, a non-null Message
                                        // opens the message list; otherwise nothing opens.
                                        if (!json.isNull("Message")) {
                                            ARouterCenter.goMyMsgActivity()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "Get message extra JSON error!")
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                LogUtil.e(TAG, "[MyJpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA")!!)
            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                LogUtil.w(TAG, "[MyJpushReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                LogUtil.d(TAG, "[MyJpushReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {
            Log.e(TAG, "[MyJpushReceiver] onReceive failed", e)
        }
    }

    /**
     * Uri.getPort is -1 when no port is written, so a WEB_URL and url both without ports compare
     * equal; a base with no host never matches.
     */
    private fun isWebUrlHost(url: String): Boolean {
        val base = Uri.parse(ApiConfig.WEB_URL)
        val target = Uri.parse(url)
        return base.host != null && base.scheme == target.scheme &&
                base.host == target.host && base.port == target.port
    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle?): String {
        val sb = StringBuilder()
        for (key in bundle!!.keySet()) {
            // Each key is read with the getter for its stored type, since getString on the int
            // notification ID or the boolean connection flag gives null; a NOTIFICATION_ID of 5
            // prints as value:5.
            if (key == "cn.jpush.android.NOTIFICATION_ID") {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
            } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
            } else if (key == "cn.jpush.android.EXTRA") {
                // An empty or missing EXTRA adds no line; otherwise each JSON field becomes its
                // own line, such as key:cn.jpush.android.EXTRA, value: [sound - black_warn.mp3],
                // and text that is not JSON is only logged.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data")
                    continue
                }
                try {
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val it = json.keys()
                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]")
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "Get message extra JSON error!")
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
            }
        }
        return sb.toString()
    }

    private fun processRingMessage(context: Context, bundle: Bundle?) {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val jsn = JSONObject(bundle!!.getString("cn.jpush.android.EXTRA") ?: return)
        //获取当前音量
        val originalVolume = savedVolume ?: am.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
        // Read before muting, so the delayed restore brings back this level rather than 0; while an
        // earlier ring still mutes the stream, its saved level is taken instead of the muted 0.
        Log.e("Lody", "当前系统音量${originalVolume}")
        // Only these three sound values ring, each with its own service; any other or missing
        // sound leaves the volume untouched. The branches differ only in the service class.
        if (jsn.optString("sound") == "work_order_reminder.mp3") {

            //通知音量置零，5秒后停止提示音并恢复原音量
            savedVolume = originalVolume
            am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0)
            // The notification stream stays at 0 while this service runs, then is set back to
            // originalVolume after 5000 ms.
            val intent = Intent(context, WorkRingService::class.java)
            context.startService(intent)
            // Handler() binds to the looper of the thread running onReceive, so the restore runs
            // there after 5000 ms although the receiver has already returned.
            Handler().postDelayed({
                context.stopService(intent)
                // The first pending restore to run clears savedVolume even while a later ring's
                // callback still waits; with level 7 and rings at 0 s and 2 s, 7 is restored at 5
                // s and again at 7 s.
                savedVolume = null
                am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, originalVolume, 0)
            }, 5000)
        } else if (jsn.optString("sound") == "service_reminder.mp3") {

            savedVolume = originalVolume
            am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0)

            val intent = Intent(context, ServiceReminderService::class.java)
            context.startService(intent)
            Handler().postDelayed({
                context.stopService(intent)
                savedVolume = null
                am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, originalVolume, 0)
            }, 5000)
        } else if (jsn.optString("sound") == "black_warn.mp3") {

            savedVolume = originalVolume
            am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0)

            val intent = Intent(context, BlackWarnService::class.java)
            context.startService(intent)
            Handler().postDelayed({
                context.stopService(intent)
                savedVolume = null
                am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, originalVolume, 0)
            }, 5000)
        }
    }

    /**
     * Held in the companion, so the saved level is shared by every receiver instance in the
     * process rather than lost between broadcasts.
     */
    companion object {
        // The level before the first of overlapping rings; null while no ring mutes the stream.
        private var savedVolume: Int? = null
    }
}
