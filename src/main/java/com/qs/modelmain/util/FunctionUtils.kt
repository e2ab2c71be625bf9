/*
 * Shows gate prompts through one private showDialog and keeps at most one prompt open in the
 * shared dialog field. Each call first closes the previous prompt, then fills dialog_type with the
 * message and button texts. Sure closes the dialog and runs the given action; cancel only closes
 * it. dialogMarge closes whatever is open.
 */
package com.qs.modelmain.util

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.TextView
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter

/**
 * 拦截提示弹窗：登录、认证中、未认证
 */
object FunctionUtils {

    /**
     * The open prompt is held here so that dialogMarge can close it; the Activity stays reachable
     * through it until it is dismissed.
     */
    private var dialog: Dialog? = null

    fun showLoginDialog(activity: Activity) {
        showDialog(activity, "使用此功能需要进行登录，是否进行登录？", "登录", "继续看看") { ARouterCenter.goLoginActivity() }
    }

    fun showCheckDialog(activity: Activity) {
        // The sure action is empty, so both buttons only close this prompt.
        showDialog(activity, "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。", "确定", "取消") { }
    }

    fun showCheckDialog3(activity: Activity) {
        showDialog(activity, "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？", "开始", "取消") { ARouterCenter.goMsgPerfectActivity() }
    }

    /**
     * 离开当前界面前关闭弹窗
     */
    fun dialogMarge() {
        dialog?.dismiss()
        dialog = null
    }

    private fun showDialog(activity: Activity, msg: String, sure: String, cancel: String, onSure: () -> Unit) {
        dialogMarge()
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_type, null)
        view.findViewById<TextView>(R.id.tv_msg).text = msg
        view.findViewById<TextView>(R.id.tv_sure).text = sure
        view.findViewById<TextView>(R.id.tv_cancel).text = cancel
        val newDialog = Dialog(activity, R.style.CustomDialog)
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            newDialog.dismiss()
            onSure()
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { newDialog.dismiss() }
        newDialog.setContentView(view)
        // A tap outside does not close the dialog, but the back key does.
        newDialog.setCanceledOnTouchOutside(false)
        newDialog.setCancelable(true)
        newDialog.show()
        dialog = newDialog
    }
}
