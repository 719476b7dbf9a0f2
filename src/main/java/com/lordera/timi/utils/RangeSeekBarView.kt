/*
 * Keeps a value range and a selected sub-range, and maps values onto the width between the thumb
 * centres' limits. setRange() sets both and selects everything. A touch moves one thumb, chosen on
 * down, and each change is reported through onRangeChanged. The setters are private, so only
 * setRange() and touches change the values, and selectedMin never passes selectedMax.
 */
package com.lordera.timi.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A bar with two thumbs between minValue and maxValue; a drag moves the thumb nearer to the touch,
 * never past the other one.
 */
class RangeSeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var minValue = 0f
        private set
    var maxValue = 100f
        private set
    var selectedMin = 0f
        private set
    var selectedMax = 100f
        private set
    var onRangeChanged: ((Float, Float) -> Unit)? = null

    /**
     * A thumb radius of 10 dp, which also sets the bar's thickness and the inset at both ends.
     */
    private val radius = DensityUtil.dip2px(context, 10).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var draggingMin = true

    /**
     * The selection resets to the whole new range.
     */
    fun setRange(min: Float, max: Float) {
        minValue = min
        maxValue = max
        selectedMin = min
        selectedMax = max
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for the thumb's diameter plus padding as the height, letting an exact size from the
        // parent win.
        val height = resolveSize((radius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    private fun toX(value: Float): Float {
        // Maps a value into [radius, width − radius]: with width 220, radius 10 and a range of 0
        // to 100, the value 50 lands at 10 + 0.5 × 200 = 110. An empty or reversed range divides
        // by 1 instead of zero.
        val span = if (maxValue > minValue) maxValue - minValue else 1f
        return radius + (value - minValue) / span * (width - 2 * radius)
    }

    private fun toValue(x: Float): Float {
        // The inverse of toX, clamped so a touch past either end gives minValue or maxValue.
        val fraction = ((x - radius) / (width - 2 * radius)).coerceIn(0f, 1f)
        return minValue + fraction * (maxValue - minValue)
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        paint.strokeWidth = radius / 2
        paint.color = Color.GRAY
        canvas.drawLine(radius, y, width - radius, y, paint)
        paint.color = Color.parseColor("#00A2FF")
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint)
        paint.color = Color.WHITE
        canvas.drawCircle(toX(selectedMin), y, radius, paint)
        canvas.drawCircle(toX(selectedMax), y, radius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val value = toValue(event.x)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Down picks the thumb nearer the finger. When both thumbs sit on one value the
                // distances tie, so a touch left of it takes the min thumb and a touch right of it
                // the max thumb, and the pair can be pulled apart either way.
                draggingMin = abs(event.x - toX(selectedMin)) < abs(event.x - toX(selectedMax)) ||
                    (selectedMin == selectedMax && value < selectedMin)
                // Stops a scrolling parent from taking the drag away.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Down, move and up all move the chosen thumb to the finger; cancel and any other
            // action change nothing.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {}
            else -> return true
        }
        // The clamp keeps the thumbs from crossing: dragging min past max stops it at max.
        if (draggingMin) selectedMin = value.coerceAtMost(selectedMax) else selectedMax = value.coerceAtLeast(selectedMin)
        invalidate()
        // Called on every down, move and up, even when the values did not change.
        onRangeChanged?.invoke(selectedMin, selectedMax)
        return true
    }
}
