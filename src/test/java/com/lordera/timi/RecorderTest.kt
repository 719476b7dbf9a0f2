/*
 * Robolectric tests, with native graphics, that drive the floating recorder bubble, its countdown
 * overlay and the doodle panel through MainActivity. Recording is judged by its notification, the
 * MP4 saved in Movies/Screenshots, the media scan broadcast and the upload to the BackendServer.
 * setUp grants every permission and overlay drawing and then builds the floating windows; tearDown
 * destroys them by tag and clears registered codecs, so nothing carries into the next test. Each
 * recording test starts through startFromBubble, which answers the capture request with the
 * projection from projectionResult.
 */
package com.lordera.timi

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.projection.IMediaProjection
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inspector.WindowInspector
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordera.timi.utils.SaveUtil
import com.yhao.floatwindow.FloatWindow
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The floating recorder, its countdown and the doodle panel, through MainActivity. The host has no
 * screen capture: the capture screen is answered with a projection stand-in, and Robolectric's
 * codecs pass the microphone's (silent) samples through to the muxer, which writes them unencoded.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecorderTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The four FloatWindow tags; FloatWindow keeps windows by tag, so tearDown destroys each one.
     */
    private val tags = listOf("functionView1_small", "functionView2", "functionView2_small", "functionView4")
    private lateinit var activity: MainActivity
    private val dir get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Screenshots")
    /**
     * recording() treats any notification as an active recording; the recorder's notification also
     * carries the elapsed time and a stop action.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Audio is on, so recordings go through the microphone path described above.
        SaveUtil.audio = true
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        tap(activity.findViewById(R.id.lvCountdown)) // builds the floating windows
    }

    @After
    fun tearDown() {
        tags.forEach { FloatWindow.destroy(it) }
        ShadowMediaCodec.clearCodecs()
    }

    private fun waitFor(what: () -> Boolean) = com.lordera.timi.waitFor(10000, what)

    /** The root of the floating window holding [id]. */
    private fun window(id: Int): View =
        WindowInspector.getGlobalWindowViews().single { it !== activity.window.decorView && it.findViewById<View>(id) != null }

    /**
     * All bubble controls live in the window that holds videoSmallLayout.
     */
    private fun bubble(id: Int): View = window(R.id.videoSmallLayout).findViewById(id)

    private fun openBubble() {
        // The first tap shows the bubble and the second opens its tool row.
        tap(activity.findViewById(R.id.lvCountdown))
        tap(bubble(R.id.clickView))
    }

    /** What the system's capture screen hands back: a projection the app can record from. */
    private fun projectionResult(): Intent {
        val binder = Binder()
        val projection = Proxy.newProxyInstance(IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { _, method, args ->
            when (method.returnType) {
                Boolean::class.javaPrimitiveType -> true
                Int::class.javaPrimitiveType -> args?.firstOrNull() as? Int ?: 0
                IBinder::class.java -> binder
                else -> null
            }
        } as IMediaProjection
        // attachInterface makes queryLocalInterface return the proxy, so asInterface on this
        // binder yields it in-process instead of a remote wrapper.
        binder.attachInterface(projection, "android.media.projection.IMediaProjection")
        return Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder) })
    }

    private fun startFromBubble() {
        openBubble()
        tap(bubble(R.id.startRecord_small))
        // The bubble must ask for the capture screen through startActivityForResult; its result is
        // then fed back as RESULT_OK.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("the capture screen is asked for", request)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, projectionResult())
        idle()
    }

    private fun recording() = notifications.isNotEmpty()

    /**
     * single() fails if no MP4, or more than one, was saved.
     */
    private fun savedFile(): File = dir.listFiles()!!.single { it.name.endsWith(".mp4") }

    /**
     * The reply is turned into text, so tests can look for a file name anywhere in it.
     */
    private fun serverFiles(): String = backend.post("api/video/list", JSONObject().put("token", "").put("type", "3")).toString()

    private fun assertIdleIcons() {
        assertEquals(View.VISIBLE, bubble(R.id.startRecord_small).visibility)
        assertEquals(View.GONE, bubble(R.id.endRecord_small).visibility)
        assertEquals(View.GONE, bubble(R.id.lv_time).visibility)
    }

    @Test
    fun bubbleShowsAndHides() {
        tags.forEach { assertNotNull(it, FloatWindow.get(it)) }
        tap(activity.findViewById(R.id.lvCountdown))
        assertEquals(View.VISIBLE, window(R.id.videoSmallLayout).visibility)
        tap(bubble(R.id.clickView))
        assertEquals(View.VISIBLE, bubble(R.id.video_tool).visibility)
        tap(bubble(R.id.screenShots_small))
        assertEquals(View.GONE, window(R.id.videoSmallLayout).visibility)
        // Closing the bubble also clears the selection of the toolbar item that opened it.
        assertFalse(activity.findViewById<View>(R.id.lvCountdown).isSelected)
    }

    @Test
    fun startsAtOnceStopsFromBubbleSavesAndUploads() {
        startFromBubble()
        waitFor { recording() }
        // The notification shows the elapsed time, 00:00 right after start.
        assertEquals("00:00", notifications.single().extras.getCharSequence("android.text").toString())
        assertEquals(View.GONE, bubble(R.id.startRecord_small).visibility)
        assertEquals(View.VISIBLE, bubble(R.id.endRecord_small).visibility)
        assertEquals(View.VISIBLE, bubble(R.id.lv_time).visibility)
        // Lets samples reach the muxer, so the file is not empty when recording stops.
        Thread.sleep(200)

        tap(bubble(R.id.endRecord_small))
        assertFalse(recording())
        assertIdleIcons()
        val file = savedFile()
        assertTrue(file.length() > 0)
        // The saved file must be announced to the media scanner by its file URI before the upload
        // is checked.
        waitFor { shadowOf(app).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE && it.data == Uri.fromFile(file) } }
        waitFor { serverFiles().contains(file.name) }
    }

    @Test
    fun startsAfterCountdown() {
        SaveUtil.delayTime = 3
        startFromBubble()
        val overlay = window(R.id.ivAnim)
        assertEquals(View.VISIBLE, overlay.visibility)
        // The countdown digit is the last child of animLayout.
        val number = (overlay.findViewById<ViewGroup>(R.id.animLayout)).let { it.getChildAt(it.childCount - 1) as TextView }
        assertEquals("3", number.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Two seconds on the looper clock take 3 down to 1, one step per second; recording has not
        // begun yet.
        assertEquals("1", number.text.toString())
        assertFalse(recording())

        // The third second ends the countdown: the overlay hides and recording starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, overlay.visibility)
        waitFor { recording() }
        assertEquals(View.VISIBLE, bubble(R.id.endRecord_small).visibility)
    }

    @Test
    fun stopsFromTheNotification() {
        startFromBubble()
        waitFor { recording() }
        // Sends the notification's stop action, as a tap on it would.
        notifications.single().actions.single { it.title == "停止" }.actionIntent.send()
        waitFor { !recording() }
        assertIdleIcons()
        assertTrue(savedFile().length() > 0)
        waitFor { serverFiles().contains(savedFile().name) }
    }

    @Test
    fun stopsOnScreenOffUnlessKeptOn() {
        startFromBubble()
        waitFor { recording() }
        // With lockContinue set, screen off is ignored and the notification stays.
        SaveUtil.lockContinue = true
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertTrue(recording())

        SaveUtil.lockContinue = false
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        waitFor { !recording() }
        assertTrue(savedFile().exists())
    }

    @Test
    fun failedRecordingDeletesItsFile() {
        // Registers an AAC encoder whose codec callback throws, so recording fails after it starts
        // and its file must be removed.
        ShadowMediaCodec.addDecoder("OMX.google.aac.encoder",
            ShadowMediaCodec.CodecConfig(512, 512) { _, _ -> throw IllegalStateException("encoder failed") })
        startFromBubble()
        waitFor { ShadowToast.showedToast("Recorder error ! See logcat for more details") }
        assertFalse(recording())
        assertIdleIcons()
        // orEmpty covers a Screenshots directory that was never created.
        assertTrue(dir.listFiles().orEmpty().none { it.name.endsWith(".mp4") })
    }

    @Test
    fun doodlePaintsColoursErasesAndCollapses() {
        openBubble()
        tap(bubble(R.id.pant_small))
        tap(window(R.id.paintSmallLayout).findViewById(R.id.paintSmall))
        val panel = window(R.id.middleContainer)
        assertEquals(View.VISIBLE, panel.visibility)
        assertTrue(panel.findViewById<View>(R.id.v2_paint).isSelected)
        // The drawing surface is the first child of the inner middleContainer.
        val doodle = panel.findViewById<ViewGroup>(R.id.middleContainer).getChildAt(0)

        fun stroke(x1: Float, y1: Float, x2: Float, y2: Float) {
            // All three events share one down time and event time; the MOVE at the midpoint makes
            // the path a straight line.
            val t = SystemClock.uptimeMillis()
            for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, x1, y1),
                    Triple(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2), Triple(MotionEvent.ACTION_UP, x2, y2))) {
                doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
            }
        }
        fun pixel(x: Int, y: Int): Int {
            // Renders the doodle into a fresh 300 by 300 bitmap on each call, so a pixel reflects
            // every stroke made so far.
            val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
            doodle.draw(Canvas(bitmap))
            return bitmap.getPixel(x, y)
        }

        stroke(20f, 50f, 200f, 50f)
        // The stroke runs along y = 50 from x = 20 to 200, so (100, 50) lies on it; red is the
        // starting colour.
        assertEquals(Color.RED, pixel(100, 50))

        tap(panel.findViewById(R.id.v2_color))
        val swatches = panel.findViewById<RecyclerView>(R.id.rvColor)
        assertEquals(View.VISIBLE, swatches.visibility)
        tap(swatches.findViewHolderForAdapterPosition(6)!!.itemView)
        stroke(20f, 150f, 200f, 150f)
        assertEquals(Color.parseColor("#00A2FF"), pixel(100, 150))

        tap(panel.findViewById(R.id.v2_clear))
        assertTrue(panel.findViewById<View>(R.id.v2_clear).isSelected)
        assertFalse(panel.findViewById<View>(R.id.v2_paint).isSelected)
        // A vertical eraser stroke at x = 100 from y = 30 to 70 crosses the red line at (100, 50)
        // but stays clear of the blue one at y = 150.
        stroke(100f, 30f, 100f, 70f)
        assertEquals(Color.TRANSPARENT, pixel(100, 50))
        assertEquals(Color.parseColor("#00A2FF"), pixel(100, 150))

        // Cancel collapses the panel into the small paint window, and tapping that window reopens
        // the panel.
        tap(panel.findViewById(R.id.v2_cancel))
        assertEquals(View.GONE, panel.visibility)
        val small = window(R.id.paintSmallLayout)
        assertEquals(View.VISIBLE, small.visibility)
        tap(small.findViewById(R.id.paintSmall))
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.GONE, small.visibility)
    }
}
