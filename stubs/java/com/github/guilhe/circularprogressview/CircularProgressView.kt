// Replacement for the CircularProgressView library (not served by any registry here): a ring showing a percentage.
package com.github.guilhe.circularprogressview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/** Draws a faint full ring and, over it, an arc from the top clockwise for progress out of 100, in the theme's accent colour. */
class CircularProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Stroke width, colours and the maximum of 100 are fixed here, and no layout attributes are
     * read, unlike the library's view, which can take them from XML attributes.
     */
    private val stroke = 6 * resources.displayMetrics.density
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.argb(60, 128, 128, 128) }
    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = TypedValue().let { if (context.theme.resolveAttribute(android.R.attr.colorAccent, it, true)) it.data else Color.rgb(0, 150, 136) }
    }
    private val bounds = RectF()
    private var shown = 0f
    private var animator: ValueAnimator? = null

    fun setProgress(progress: Int, animate: Boolean, duration: Long) {
        val target = progress.coerceIn(0, 100).toFloat()
        animator?.cancel()
        if (!animate) {
            shown = target
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(shown, target).apply {
            this.duration = duration
            addUpdateListener { shown = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = stroke / 2
        bounds.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        val size = minOf(bounds.width(), bounds.height())
        bounds.inset((bounds.width() - size) / 2, (bounds.height() - size) / 2)
        canvas.drawOval(bounds, track)
        canvas.drawArc(bounds, -90f, shown * 3.6f, false, arc)
    }
}
