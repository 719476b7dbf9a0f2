/*
 * Shared steps: idle runs the paused main looper's queue, and tap asserts the click was taken
 * before running the looper. waitFor polls every 10 ms so background replies can land, then checks
 * once more after the deadline.
 */
package com.lordera.timi

import android.os.Looper
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs what the main looper has queued. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Clicks [view], which must take the click, then runs what the click queued. */
fun tap(view: View) {
    assertTrue(view.performClick())
    idle()
}

fun tap(root: View, id: Int) = tap(root.findViewById<View>(id))

/** Runs the main looper until [what] holds, and fails when it doesn't within [millis]. */
fun waitFor(millis: Long = 5000, what: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (!what() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        idle()
    }
    assertTrue(what())
}
