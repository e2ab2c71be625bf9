/*
 * Rebuilds its children on every startWithList call. The old views are removed, and one
 * single-line TextView, cut off with an ellipsis at the end, is added per notice. Flipping every
 * 3000 ms starts only when there are two or more notices.
 */
package com.qs.modelmain.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * 竖向翻动的公告栏：每条一行，多于一条时自动翻动；点击告知当前条的位置
 */
class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {

    /** 正在显示的公告 */
    var notices: List<String> = listOf()

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int, textView: TextView?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun startWithList(list: List<String>) {
        notices = list
        // Flipping stops before the rebuild, and with one notice or none it stays stopped.
        stopFlipping()
        removeAllViews()
        for (index in list.indices) {
            val textView = TextView(context)
            textView.text = list[index]
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setSingleLine()
            textView.ellipsize = TextUtils.TruncateAt.END
            // Each listener captures its own index, so the reported position matches the notice's
            // place in the list.
            textView.setOnClickListener { onItemClickListener?.onItemClick(index, textView) }
            addView(textView)
        }
        if (list.size > 1) {
            setFlipInterval(3000)
            startFlipping()
        }
    }
}
