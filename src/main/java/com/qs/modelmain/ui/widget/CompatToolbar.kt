/*
 * Sets fitsSystemWindows when the view is created, so the toolbar pads itself by the system window
 * insets, such as the status bar.
 */
package com.qs.modelmain.ui.widget

import android.content.Context
import android.support.v7.widget.Toolbar
import android.util.AttributeSet

/**
 * 可放在透明状态栏下的标题栏：窗口画到状态栏下时，顶部让出状态栏的高度
 */
class CompatToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {
    init {
        fitsSystemWindows = true
    }
}
