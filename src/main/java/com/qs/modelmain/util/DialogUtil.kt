/*
 * Shows a one-button notice that the venue is open only to certified company users. Each call
 * builds a new Dialog from dialog_type, hides tv_cancel and makes tv_sure dismiss the dialog; no
 * reference to the dialog is kept.
 */
package com.qs.modelmain.util

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.qs.modelmain.R

/**
 * 提示弹窗
 */
object DialogUtil {

    /**
     * 仅认证企业用户可预约的场地，未认证用户点击时提示
     */
    fun showNoPermissionDialog(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_type, null)
        val dialog = Dialog(context, R.style.CustomDialog)
        view.findViewById<TextView>(R.id.tv_msg).text = "该场地只开放给认证企业用户预约，您暂无预约权限。"
        view.findViewById<View>(R.id.tv_cancel).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()
    }
}
