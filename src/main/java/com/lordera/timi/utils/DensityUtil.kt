/*
 * Converts dp to pixels for the current screen.
 */
package com.lordera.timi.utils

import android.content.Context

object DensityUtil {
    fun dip2px(context: Context, dpValue: Int): Int {
        // Adds 0.5 before truncating, so 3 dp at density 1.5 is 4.5 + 0.5, giving 5 px.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
