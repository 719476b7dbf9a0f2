/*
 * Keeps every stroke twice: as a path for drawing and as a list of points for hit tests, each with
 * its own paint. Touches either build the current stroke or, while deletable, erase whole strokes.
 * A down starts a stroke, a move or up extends it, and an up or cancel ends it. onDraw paints the
 * list in order, so later strokes lie on top.
 */
package com.lordera.timi.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View

/**
 * Draws the finger's strokes in the current colour; while deletable, a touch erases the strokes
 * it passes over.
 */
class MiddleDoodleView(context: Context?) : View(context) {

    /**
     * Each stroke keeps its own paint, so a new colour from setColorParse affects only strokes
     * started after it.
     */
    private class Stroke(val paint: Paint) {
        val path = Path()
        val points = ArrayList<PointF>()
    }

    private val strokes = ArrayList<Stroke>()
    private var current: Stroke? = null
    private var color = Color.RED
    private var deletable = false
    private val density = resources.displayMetrics.density
    /**
     * The eraser reaches 16 dp; at density 2 that is 32 px, and hits are compared as squares
     * against 1024.
     */
    private val eraseRadius = 16 * density

    /**
     * Color.parseColor throws IllegalArgumentException for text it can't read.
     */
    fun setColorParse(hex: String) {
        color = Color.parseColor(hex)
    }

    fun setDeletable(deletable: Boolean) {
        this.deletable = deletable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        if (deletable) {
            // In eraser mode every event, whether down, move or up, removes each stroke within
            // reach of the finger and draws nothing new; the view redraws only when something was
            // removed.
            if (strokes.removeAll { crosses(it, x, y) }) invalidate()
            return true
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.color = color
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 4 * density
                paint.strokeCap = Paint.Cap.ROUND
                paint.strokeJoin = Paint.Join.ROUND
                val stroke = Stroke(paint)
                stroke.path.moveTo(x, y)
                // The lineTo to the same point gives the path a segment even if the finger never
                // moves, and the first point lets the eraser find such a stroke.
                stroke.path.lineTo(x, y)
                stroke.points.add(PointF(x, y))
                strokes.add(stroke)
                current = stroke
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                current?.let {
                    it.path.lineTo(x, y)
                    it.points.add(PointF(x, y))
                }
                // An up adds the lift point before ending the stroke; later moves without a new
                // down change nothing, because current is then null.
                if (event.actionMasked == MotionEvent.ACTION_UP) current = null
            }
            MotionEvent.ACTION_CANCEL -> current = null
        }
        invalidate()
        return true
    }

    /** Whether (x, y) lies within the eraser's reach of one of the stroke's segments. */
    private fun crosses(stroke: Stroke, x: Float, y: Float): Boolean {
        // Tests each segment from one point to the next; the last point pairs with itself, so a
        // one-point stroke is tested as a dot.
        val p = stroke.points
        for (i in p.indices) {
            val a = p[i]
            val b = p[if (i + 1 < p.size) i + 1 else i]
            val dx = b.x - a.x
            val dy = b.y - a.y
            val len = dx * dx + dy * dy
            // t is where the touch projects onto the segment, clamped to its ends. For a = (0, 0),
            // b = (10, 0) and a touch at (5, 3), t = 0.5, the nearest point is (5, 0) and the
            // squared distance is 9. A zero-length segment uses t = 0, its own point, so there is
            // no division by zero.
            val t = if (len == 0f) 0f else (((x - a.x) * dx + (y - a.y) * dy) / len).coerceIn(0f, 1f)
            val ex = a.x + t * dx - x
            val ey = a.y + t * dy - y
            if (ex * ex + ey * ey <= eraseRadius * eraseRadius) return true
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (stroke in strokes) {
            canvas.drawPath(stroke.path, stroke.paint)
        }
    }
}
