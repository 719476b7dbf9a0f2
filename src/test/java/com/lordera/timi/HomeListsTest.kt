/*
 * Robolectric tests that launch MainActivity, drive its home lists, banner and membership check,
 * and compare them with what the BackendServer holds. Each test seeds data by posting to the
 * server as the token user, either before launch or before a pull-to-refresh, then waits on view
 * state rather than on fixed delays. The helpers build the activity, advance the main looper, find
 * rows and banner pages, and build MP4 bodies whose duration the server reads, so the durations
 * shown are known in advance.
 */
package com.lordera.timi

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordera.timi.bean.InvitationActivity
import com.lordera.timi.ui.activity.GuidanceActivity
import com.lordera.timi.ui.activity.home.Home1Fragment
import com.lordera.timi.utils.SaveUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.nio.ByteBuffer
import java.time.Duration

/** The home screen's lists, banner and membership check against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeListsTest {
    @get:Rule
    val backend = BackendRule()

    private lateinit var activity: MainActivity

    @Before
    fun token() {
        // The app and the direct server calls both use this token, so seeded data belongs to the
        // user whose lists the app loads.
        SaveUtil.token = "home-user"
    }

    @Test
    fun recordListShowsUploadedVideoAfterRefresh() {
        val list = launch().findViewById<RecyclerView>(R.id.home_Record)
        // An empty record list is hidden, so GONE shows that the first load finished with no rows.
        waitFor { list.visibility == View.GONE }

        upload("第一段.mp4", 125)
        pullToRefresh(R.id.refreshLayout)
        val row = waitForRow(list)
        assertEquals("第一段.mp4", row.text(R.id.tvTitle))
        // 125 seconds is 2 minutes and 5 seconds, shown as 02:05.
        assertEquals("时长：02:05", row.text(R.id.tvSize))
        assertTrue(row.text(R.id.tvDate).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))

        upload("第二段.mp4", 45)
        pullToRefresh(R.id.refreshLayout)
        // The newer upload is expected at the top, so the first child is watched until its title
        // changes.
        waitFor { list.getChildAt(0)?.text(R.id.tvTitle) == "第二段.mp4" }
        assertEquals("时长：00:45", list.getChildAt(0).text(R.id.tvSize))
    }

    @Test
    fun renameFromTheRowMenuShowsTheNewTitle() {
        upload("旧名字.mp4", 3)
        ShadowSettings.setCanDrawOverlays(true)
        val list = launch().findViewById<RecyclerView>(R.id.home_Record)
        val row = waitForRow(list)

        row.findViewById<View>(R.id.ivMore).performClick()
        idle()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.tvRename).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etContent).setText("新名字")
        dialog.findViewById<View>(R.id.tvConfirm).performClick()

        waitFor { list.getChildAt(0)?.text(R.id.tvTitle) == "新名字" }
        // Reads the title back from the server: data holds groups, each with its own list of
        // records.
        val stored = backend.post("api/video/list", JSONObject().put("token", "home-user").put("type", "3"))
        assertEquals("新名字", stored.getJSONArray("data").getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("title"))
    }

    @Test
    fun scriptListShowsNewestScriptAndItsButtonsOpenTheirMenus() {
        val list = launch().findViewById<RecyclerView>(R.id.home_script_Record)
        waitFor { list.visibility == View.GONE }

        addScript("开场白", "大家好，欢迎来到直播间")
        pullToRefresh(R.id.refreshLayout_script)
        var row = waitForRow(list)
        assertEquals("开场白", row.text(R.id.tvTaiBenTitle))
        assertEquals("大家好，欢迎来到直播间", row.text(R.id.tvTaiBenContent))

        addScript("结束语", "感谢观看")
        pullToRefresh(R.id.refreshLayout_script)
        waitFor { list.getChildAt(0)?.text(R.id.tvTaiBenTitle) == "结束语" }
        row = list.getChildAt(0)

        val popups = shadowOf(RuntimeEnvironment.getApplication())
        row.findViewById<View>(R.id.tvTaiBenMore).performClick()
        assertTrue(popups.latestPopupWindow.isShowing)
        assertNotNull(popups.latestPopupWindow.contentView.findViewById(R.id.tvEdit))
        // Dismissed so that latestPopupWindow next refers to the popup opened by btnTaiBen.
        popups.latestPopupWindow.dismiss()
        row.findViewById<View>(R.id.btnTaiBen).performClick()
        assertNotNull(popups.latestPopupWindow.contentView.findViewById(R.id.recording))
    }

    @Test
    fun bannerPagesOpenGuideAndInvitation() {
        val banner = launch().findViewById<Banner<Any, *>>(R.id.banner)
        // The banner fills after launch; four real pages are expected once its adapter is set.
        waitFor { banner.adapter != null && banner.realCount == 4 }

        pageView(banner, 0).performClick()
        assertEquals(GuidanceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        pageView(banner, 1).performClick()
        assertEquals(InvitationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun memberOnlyWhenTheServerSaysMemberTypeOne() {
        launch()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as Home1Fragment
        // Set to true first, so waiting for false proves the server's reply was applied rather
        // than an initial value.
        fragment.isMember = true
        fragment.requestMember()
        waitFor { !fragment.isMember }

        backend.server.setMember("home-user", true)
        fragment.requestMember()
        waitFor { fragment.isMember }
    }

    private fun launch(): MainActivity {
        // setup() takes the activity through create, start and resume before the looper is
        // drained.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun waitForRow(list: RecyclerView): View {
        waitFor { list.visibility == View.VISIBLE && list.childCount > 0 }
        return list.getChildAt(0)
    }

    private fun pullToRefresh(id: Int) {
        val layout = activity.findViewById<SmartRefreshLayout>(id)
        layout.autoRefresh()
        // Advances the main looper's clock by two seconds so the layout's delayed refresh
        // callbacks run before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun pageView(banner: Banner<Any, *>, real: Int): View {
        // Adapter positions sit one ahead of real pages here, hence real + 1; the page is then
        // matched through getRealPosition because the inner RecyclerView can hold neighbouring
        // pages too.
        banner.setCurrentItem(real + 1, false)
        idle()
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        return (0 until pages.childCount).map { pages.getChildAt(it) }
            .first { banner.adapter.getRealPosition(pages.getChildAdapterPosition(it)) == real }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun addScript(title: String, content: String) {
        // The server answers status 1 on success; anything else fails the test where the data is
        // seeded.
        assertEquals(1, backend.post("api/taiben/add", JSONObject().put("token", "home-user").put("title", title).put("content", content)).getInt("status"))
    }

    private fun upload(name: String, seconds: Int) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("token", "home-user")
            .addFormDataPart("file", name, mp4(seconds).toRequestBody("video/mp4".toMediaType()))
            .build()
        // The server reads the duration from the MP4 body, so this confirms mp4(seconds) built a
        // file it can parse before the app is asked to show it.
        assertEquals(seconds, backend.post("api/video/upload", body).getJSONObject("data").getInt("time"))
    }

    /** The smallest MP4 isoparser reads a length from: ftyp, then moov holding only mvhd. */
    private fun mp4(seconds: Int): ByteArray {
        // mvhd fills exactly 108 bytes: 8 of header, 12 zero bytes, 1000 and then seconds * 1000,
        // 6 more bytes, 10 zero bytes, nine ints (36 bytes), 24 zero bytes and a final int. For
        // 125 seconds the second value is 125000.
        val mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".toByteArray()).putInt(0).putInt(0).putInt(0)
            .putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort(0x0100).put(ByteArray(10))
        intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000).forEach { mvhd.putInt(it) }
        mvhd.put(ByteArray(24)).putInt(2)
        // ftyp takes 20 bytes and moov 116 (an 8-byte header plus mvhd), so the 136-byte buffer is
        // exactly full when returned.
        return ByteBuffer.allocate(20 + 116).putInt(20).put("ftypisom".toByteArray()).putInt(512).put("mp41".toByteArray())
            .putInt(116).put("moov".toByteArray()).put(mvhd.array()).array()
    }
}
