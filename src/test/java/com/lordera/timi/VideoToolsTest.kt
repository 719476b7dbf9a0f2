/*
 * Each test opens MainActivity with the camera, audio and storage permissions held and taps a tool
 * button. picker() then registers FakeMediaStore, inserts the three test videos and builds the
 * PhotoPickActivity that the button started. The grid is laid out by hand so its rows exist; the
 * picks are tapped, and confirm closes the picker. tool() returns whatever the home screen started
 * next, which the tests check and often launch. Insert order makes picker rows 0, 1 and 2 short,
 * red and blue.
 */
package com.lordera.timi

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lordera.timi.carw.PhotoPickActivity
import com.lordera.timi.ui.activity.ConversionActivity
import com.lordera.timi.ui.activity.VideoClipActivity
import com.yc.video.player.VideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The video tools: the home buttons open the picker over the device's videos (MediaStore rows),
 * the picks reach VideoClipActivity or ConversionActivity.
 */
@RunWith(RobolectricTestRunner::class)
class VideoToolsTest {
    /** The device's MediaStore, which Robolectric lacks: the paths inserted, listed in that order. */
    class FakeMediaStore : ContentProvider() {
        /**
         * Kept in insert order, which the query returns unchanged.
         */
        private val paths = ArrayList<String>()
        override fun onCreate() = true
        /**
         * Keeps only the DATA path and ignores the URI, so video and other media URIs share one
         * list.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            paths.add(values!!.getAsString(MediaStore.MediaColumns.DATA))
            return uri
        }
        /**
         * Ignores projection, selection, arguments and sort order: it always returns one DATA
         * column holding every inserted path.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
        override fun getType(uri: Uri): String? = null
        /**
         * Delete and update change nothing and report zero rows.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val red = video("red.mp4")
    private val blue = video("blue.mp4")
    private val short = video("short.mp4")

    /**
     * Resolved from the test resources' video folder; the !! fails when the file is missing.
     */
    private fun video(name: String) = File(javaClass.getResource("/video/$name")!!.toURI()).path

    private fun home(): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Runs what setup posted before the home buttons are tapped.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Exact 1080 by 1920 px specs give a RecyclerView room to bind its rows; without this,
     * findViewHolderForAdapterPosition returns null.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** Opens the picker `from` started over the videos on the device and taps the rows picked. */
    private fun picker(from: Activity, vararg picked: Int): PhotoPickActivity {
        // Each call registers a new provider with an empty list. It happens after the home button
        // was tapped but before the picker is built, so the picker's query sees the three rows.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        listOf(short, red, blue).forEach {
            app.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                ContentValues().apply { put(MediaStore.MediaColumns.DATA, it) })
        }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(PhotoPickActivity::class.java.name, intent.component!!.className)
        val picker = Robolectric.buildActivity(PhotoPickActivity::class.java, intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.pick_recycler)
        layout(grid)
        picked.forEach { grid.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        return picker
    }

    private fun confirm(picker: PhotoPickActivity) {
        picker.findViewById<TextView>(R.id.pick_confirm).performClick()
        idle()
    }

    /** Taps the home button, picks the rows and confirms; the screen it opens (or null). */
    private fun tool(button: Int, vararg picked: Int): Intent? {
        val home = home()
        home.findViewById<View>(button).performClick()
        confirm(picker(home, *picked))
        // Null when confirming started nothing.
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun twoPicksReachTheClipScreen() {
        val intent = tool(R.id.bt_video, 1, 2)!!
        assertEquals(VideoClipActivity::class.java.name, intent.component!!.className)
        // The paths arrive as one JSON array string: red, then blue.
        assertEquals(listOf(red, blue), Gson().fromJson(intent.getStringExtra("path"), List::class.java))
        // bt_video sends the literal text "null" as the type, not a missing extra.
        assertEquals("null", intent.getStringExtra("type"))

        val clip = Robolectric.buildActivity(VideoClipActivity::class.java, intent).setup().get()
        assertEquals(2, clip.findViewById<RecyclerView>(R.id.clip_recycler).adapter!!.itemCount)
        assertEquals(View.VISIBLE, clip.findViewById<View>(R.id.clip_home_tools_recycler).visibility)
        assertEquals(View.GONE, clip.findViewById<View>(R.id.clip_rangeSeekBarView).visibility)
        // The VideoPlayer's first child is the VideoView, and it is given the first pick.
        val player = clip.findViewById<VideoPlayer>(R.id.clip_video_player).getChildAt(0) as VideoView
        assertEquals(red, shadowOf(player).videoPath)
    }

    @Test
    fun segmentationAndVolumeOpenTheirPanels() {
        for ((button, panel) in listOf(R.id.home_clip_segmentation to R.id.clip_rangeSeekBarView,
                R.id.home_clip_volume to R.id.clip_home_tools_volume_item)) {
            // tool() builds a new home screen for each button, so the two runs share no activity.
            val clip = Robolectric.buildActivity(VideoClipActivity::class.java, tool(button, 1)).setup().get()
            assertEquals(View.VISIBLE, clip.findViewById<View>(panel).visibility)
            assertEquals(View.GONE, clip.findViewById<View>(R.id.clip_home_tools_recycler).visibility)
        }
    }

    @Test
    fun tooShortFirstPickAsksAgain() {
        // Picking short.mp4 first gets no screen, only the toast.
        assertNull(tool(R.id.bt_video, 0, 1))
        assertEquals("请重新选择素材", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyPickDoesNothing() {
        val home = home()
        home.findViewById<View>(R.id.bt_video).performClick()
        val picker = picker(home)
        // Counted after the picker is built, so only toasts from going back would add to it.
        val toasts = ShadowToast.shownToastCount()
        picker.findViewById<View>(R.id.pick_back).performClick()
        idle()
        assertTrue(picker.isFinishing)
        // Backing out of an empty pick starts nothing and shows no toast.
        assertNull(shadowOf(home).nextStartedActivity)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun formatListHidesThePickedFilesFormat() {
        val home = home()
        home.findViewById<View>(R.id.bt_transcoding).performClick()
        // The transcoding button opens ConversionActivity directly, and that screen starts the
        // picker.
        val conversion = Robolectric.buildActivity(ConversionActivity::class.java, shadowOf(home).nextStartedActivity)
            .setup().get()
        // Picks red.mp4, so mp4 is the picked file's format.
        confirm(picker(conversion, 1))
        val list = conversion.findViewById<RecyclerView>(R.id.conversion_recycler)
        layout(list)
        // Finds a row by its label and returns its clickable layoutView; first() throws when no
        // label matches.
        fun row(name: String) = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.text).text == name }.findViewById<View>(R.id.layoutView)
        assertEquals(View.GONE, row("mp4").visibility)
        assertEquals(View.VISIBLE, row("avi").visibility)

        row("avi").performClick()
        // Laid out again after each click, so the rows show the rebound selection.
        layout(list)
        assertTrue(row("avi").isSelected)
        row("mov").performClick()
        layout(list)
        // Selection is single: picking mov clears avi.
        assertTrue(row("mov").isSelected && !row("avi").isSelected)
    }
}
