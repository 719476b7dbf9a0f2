/*
 * Keeps the last touch point and whether a finger is down; each touch event updates both and
 * redraws, and onDraw paints a 20 px red dot only while touching.
 */
package com.lordera.timi.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Draws a dot where it is touched; the dot goes when the finger lifts.
 */
class TouchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    private var touchX = 0f
    private var touchY = 0f
    private var touching = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchX = event.x
        touchY = event.y
        // Down and move keep the dot; up and cancel hide it, though the point still updates.
        // Returning true claims the gesture, so the following moves keep arriving.
        touching = event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (touching) canvas.drawCircle(touchX, touchY, 20f, paint)
    }
}
