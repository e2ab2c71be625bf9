package com.qs.modelthird

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * A thin horizontal loading bar: the part from the left edge to progress percent of the width is filled.
 */
class ProgressView(context: Context) : View(context) {
    private var progress = 0
    private val paint = Paint().apply { color = Color.parseColor("#3F7DEE") }

    fun setProgress(newProgress: Int) {
        progress = newProgress
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (3 * resources.displayMetrics.density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), paint)
    }
}
