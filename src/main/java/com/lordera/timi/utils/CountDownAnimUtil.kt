/*
 * Runs one countdown for the whole app on the main thread's handler. initAnimal() lays a large
 * white number over ivAnim and clears the listener, so setOnFinishListener must be called after
 * it. clickAnimal() then starts or restarts the count.
 */
package com.lordera.timi.utils

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * The countdown before a recording: shows SaveUtil.delayTime, then one less each second, over
 * ivAnim, and calls the finish listener when it runs out.
 */
object CountDownAnimUtil {

    interface OnFinishListener {
        fun finish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var numberView: TextView? = null
    private var listener: OnFinishListener? = null
    private var count = 0

    /**
     * Shows count, lowers it, and repeats a second later; at zero it hides the number and calls
     * finish. With delayTime 3 it shows 3, 2 and 1 at 0, 1 and 2 seconds and finishes at 3
     * seconds; with 0 it finishes at once.
     */
    private val tick = object : Runnable {
        override fun run() {
            // Without initAnimal() there is no number view, and the tick stops without ever
            // calling finish.
            val number = numberView ?: return
            if (count <= 0) {
                number.visibility = View.GONE
                listener?.finish()
                return
            }
            number.text = count.toString()
            number.visibility = View.VISIBLE
            count--
            handler.postDelayed(this, 1000)
        }
    }

    fun initAnimal(ivAnim: ImageView, animLayout: RelativeLayout): CountDownAnimUtil {
        // Stops a running count before its view is dropped.
        handler.removeCallbacks(tick)
        // A number left from an earlier initAnimal() is taken out of its layout, so two never
        // stack.
        numberView?.let { (it.parent as ViewGroup?)?.removeView(it) }
        val number = TextView(animLayout.context)
        number.textSize = 72f
        number.setTextColor(Color.WHITE)
        number.gravity = Gravity.CENTER
        number.visibility = View.GONE
        val params = RelativeLayout.LayoutParams(ivAnim.layoutParams.width, ivAnim.layoutParams.height)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        animLayout.addView(number, params)
        numberView = number
        listener = null
        return this
    }

    fun setOnFinishListener(listener: OnFinishListener) {
        this.listener = listener
    }

    fun clickAnimal() {
        // Cancelling first means a second tap restarts the count instead of running two at once.
        handler.removeCallbacks(tick)
        count = SaveUtil.delayTime
        // The first tick runs straight away, on the caller's thread.
        tick.run()
    }
}
