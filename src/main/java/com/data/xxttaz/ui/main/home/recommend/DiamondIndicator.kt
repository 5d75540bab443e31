/*
 * Draws a banner page indicator as a row of filled diamonds, one per page, with the current page
 * in the selected color and width. onMeasure sizes the view to fit the row and onDraw lays out
 * that same row left to right, both reading the config from BaseIndicator, so the two width
 * calculations must stay in step.
 */
package com.data.xxttaz.ui.main.home.recommend

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator

class DiamondIndicator : BaseIndicator {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var rectF = RectF()
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = config.indicatorSize
        // With zero or one page the base size is kept and onDraw draws nothing, so a single-page
        // banner shows no indicator.
        if (count <= 1) return
        val ws = config.indicatorSpace * (count - 1)
        val wn = config.normalWidth * (count - 1)
        // Worked example: 4 pages, space 10, normal width 8 and selected width 20 give 30 + 24 +
        // 20 = 74 pixels.
        val width = ws + wn + config.selectedWidth
        setMeasuredDimension(width, config.height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) return

        var w: Int
        var left = 0f
        for (i in 0 until count) {
            mPaint.color =
                if (config.currentPosition == i) config.selectedColor else config.normalColor
            w = if (config.currentPosition == i) config.selectedWidth else config.normalWidth
            mPaint.style = Paint.Style.FILL
            val path = Path()
            // The top and bottom vertices sit at the horizontal centre, left + w/2, and the left
            // and right vertices sit at mid-height.
            path.moveTo((2 * left + w) / 2, 0f)// 上顶点
            path.lineTo(left, config.height / 2f) // 左顶点
            path.lineTo((2 * left + w) / 2f, config.height.toFloat()) // 下顶点
            path.lineTo(left + w, config.height / 2f) // 右顶点
            path.close() // 形成封闭曲线
            canvas.drawPath(path, mPaint)
            // Each step advances by the width just drawn plus one gap, matching the sum in
            // onMeasure.
            left += w.toFloat()+ config.indicatorSpace
        }
    }
}
