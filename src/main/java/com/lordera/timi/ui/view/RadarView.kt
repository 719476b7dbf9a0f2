/*
 * Redraws itself every frame: onDraw draws the circle and the line at the current angle, then
 * advances the angle and asks for the next frame, so the sweep keeps running as long as the view
 * is drawn.
 */
package com.lordera.timi.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A radar: a circle with a line sweeping round it.
 */
class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    /** The sweep line's angle in degrees. */
    private var angle = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The radius leaves room for the stroke, so the circle stays inside the smaller side of
        // the view.
        val r = minOf(cx, cy) - paint.strokeWidth
        canvas.drawCircle(cx, cy, r, paint)
        val rad = Math.toRadians(angle.toDouble())
        canvas.drawLine(cx, cy, cx + r * Math.cos(rad).toFloat(), cy + r * Math.sin(rad).toFloat(), paint)
        // Three degrees a frame makes a full turn in 120 frames; the modulo keeps the angle under
        // 360.
        angle = (angle + 3f) % 360f
        postInvalidateOnAnimation()
    }
}
