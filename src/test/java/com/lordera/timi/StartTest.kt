/*
 * Seeds one script and one video through the server's API, launches MainActivity and waits until
 * both home lists have rows. The first test then checks the rows and renders the whole window to a
 * PNG; the second recreates the activity and checks it again. The local idle, unlike waitFor in
 * TestSteps, returns quietly at its deadline, so a timeout shows up in the assertions that follow.
 */
package com.lordera.timi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lordera.timi.ui.activity.home.Home1Fragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start: the launcher comes up with the home screen filled from the server stand-in.
 * It also saves what the screen shows to target/home.png (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    @get:Rule
    val backend = BackendRule()

    private fun addScriptAndVideo() {
        // The video is 16 zero bytes; only its listing is checked, never playback.
        backend.post("api/taiben/add", JSONObject().put("token", "").put("title", "开场白").put("content", "大家好"))
        backend.post("api/video/upload", MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", "")
            .addFormDataPart("file", "demo.mp4", ByteArray(16).toRequestBody("video/mp4".toMediaType())).build())
    }

    /** Runs the main looper for up to [millis], or until [done]. */
    private fun idle(millis: Long, done: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            // Sleeping lets the network threads deliver replies, which the looper then runs.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun waitForLists(records: RecyclerView, scripts: RecyclerView) =
        idle(5000) { records.adapter!!.itemCount > 0 && scripts.adapter!!.itemCount > 0 }

    @Test
    fun launcherShowsHomeWithBothLists() {
        addScriptAndVideo()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val records = activity.findViewById<RecyclerView>(R.id.home_Record)
        val scripts = activity.findViewById<RecyclerView>(R.id.home_script_Record)
        waitForLists(records, scripts)
        assertNotNull(activity.findViewById(R.id.banner))
        assertEquals(1, records.adapter!!.itemCount)
        assertEquals(View.VISIBLE, records.visibility)
        assertEquals(1, scripts.adapter!!.itemCount)

        val root = activity.window.decorView
        // Under the config's 360 by 640 dp at xhdpi, which is twice the dp, the decor view is 720
        // by 1280 px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        root.draw(Canvas(bitmap))
        // target is relative to the working directory and is created when absent.
        File("target").mkdirs()
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun recreatedHomeKeepsOneFragmentAndRefillsBothLists() {
        addScriptAndVideo()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitForLists(controller.get().findViewById(R.id.home_Record), controller.get().findViewById(R.id.home_script_Record))
        controller.recreate()
        // done defaults to false, so this always runs the looper for the full 1.5 s, which gives
        // the recreated screen time to reload its lists.
        idle(1500)
        val activity = controller.get()
        // There must be exactly one Home1Fragment: recreating must not add another beside the
        // restored one.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is Home1Fragment })
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.home_Record).adapter!!.itemCount)
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.home_script_Record).adapter!!.itemCount)
    }
}
