/*
 * Robolectric tests that each open one screen through launch(), drive its views by id and check
 * the outcome in the views, in Robolectric's shadows (toasts, dialogs, started intents, window
 * manager) or on the server through api(). api() posts with an empty token. The tests expect the
 * screens to work on that same user's scripts and folders, so data seeded by api() shows on screen
 * and edits made on screen show in api() replies. Replies arrive off the main thread, so the tests
 * wait through waitFor rather than a single idle.
 */
package com.lordera.timi

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lordera.timi.bean.InvitationActivity
import com.lordera.timi.databinding.*
import com.lordera.timi.ui.activity.CameraActivity
import com.lordera.timi.ui.activity.GuidanceActivity
import com.lordera.timi.ui.activity.SetSuspensionActivity
import com.lordera.timi.ui.activity.TaiBenActivity
import com.lordera.timi.ui.activity.TaiBenFolderActivity
import com.lordera.timi.ui.activity.VipExchangeCodeActivity
import com.lordera.timi.ui.view.Center2Dialog
import com.lordera.timi.utils.SaveUtil
import com.yhao.floatwindow.FloatWindow
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow

/** The script, camera, player and guide screens, the view bindings and Center2Dialog. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @get:Rule
    val backend = BackendRule()

    @After
    fun closeFloat() {
        // Runs after every test, so a float window registered under this tag by the suspension
        // test is gone before the next test starts.
        FloatWindow.destroy(SetSuspensionActivity.TAG)
    }

    @Test
    fun playVideoPlaysItsUrl() {
        // The file needn't exist: only the URI handed to the VideoView is checked, as its shadow
        // recorded it.
        val url = backend.server.baseUrl() + "files/1/a.mp4"
        val activity = launch(PlayVideoActivity::class.java, Intent().putExtra("url", url))
        assertEquals(url, shadowOf(activity.findViewById<VideoView>(R.id.video_view)).videoURIString)
    }

    @Test
    fun folderScreenListsFoldersAndAddsOne() {
        // One folder is seeded before launch, so the first wait shows that the screen loaded the
        // server's list.
        api("folder/add", JSONObject().put("token", "").put("title", "旧台本夹"))
        val activity = launch(TaiBenFolderActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.recy_list)
        waitFor { list.adapter!!.itemCount == 1 }

        activity.findViewById<View>(R.id.add_to).performClick()
        // add_to opens an input dialog, and it is the newest dialog, so getLatestDialog finds it
        // without a reference from the screen.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etContent).setText("新台本夹")
        dialog.findViewById<TextView>(R.id.tvConfirm).performClick()
        waitFor { list.adapter!!.itemCount == 2 }
        // Two rows mean the screen added the folder and reloaded. The new title at index 0 shows
        // that folder/list returns the newest first.
        val folders = api("folder/list", JSONObject().put("token", "")) as JSONArray
        assertEquals("新台本夹", folders.getJSONObject(0).getString("title"))
    }

    @Test
    fun newScriptReachesServerAndCountsForNonMember() {
        // Launched with no extras, so saving must create a script, as the checks below expect.
        val activity = launch(TaiBenActivity::class.java)
        activity.findViewById<EditText>(R.id.taiben_title).setText("开场白")
        activity.findViewById<EditText>(R.id.taiben_content).setText("大家好")
        activity.findViewById<TextView>(R.id.taiben_save).performClick()
        // Waiting for the screen to finish covers the save's round trip, so the server already
        // holds the script when scripts() reads it.
        waitFor { activity.isFinishing }

        val script = scripts().getJSONObject(0)
        assertEquals("开场白", script.getString("title"))
        assertEquals("大家好", script.getString("content"))
        // One new script counts once in SaveUtil.taiBen; the edit test below expects 0 there.
        assertEquals(1, SaveUtil.taiBen)
    }

    @Test
    fun editedScriptReachesServerWithoutCounting() {
        val id = (api("taiben/add", JSONObject().put("token", "").put("title", "旧").put("content", "旧内容")) as JSONObject).getInt("id")
        // The seeded script's id goes in as a String extra, next to its old title and content.
        val intent = Intent().putExtra("title", "旧").putExtra("content", "旧内容").putExtra("id", "$id")
        val activity = launch(TaiBenActivity::class.java, intent)
        val content = activity.findViewById<EditText>(R.id.taiben_content)
        assertEquals("旧内容", content.text.toString())
        content.setText("新内容")
        activity.findViewById<TextView>(R.id.taiben_save).performClick()
        waitFor { activity.isFinishing }

        assertEquals("新内容", scripts().getJSONObject(0).getString("content"))
        // One script, not two: the save edited the seeded script instead of adding another.
        assertEquals(1, scripts().length())
        assertEquals(0, SaveUtil.taiBen)
    }

    @Test
    fun editOfDeletedScriptStaysOpen() {
        // Id 999 was never added, so the server has no script to edit and answers with a failure.
        val activity = launch(TaiBenActivity::class.java, Intent().putExtra("title", "t").putExtra("content", "c").putExtra("id", "999"))
        activity.findViewById<TextView>(R.id.taiben_save).performClick()
        // The toast is the first sign the failed reply was handled; only after it does staying
        // open mean anything.
        waitFor { shadowOf(activity.application).shownToasts.isNotEmpty() }
        assertFalse(activity.isFinishing)
        assertEquals(0, scripts().length())
    }

    @Test
    fun cameraShowsScriptOverPreview() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val activity = launch(CameraActivity::class.java, Intent().putExtra("content", "提词内容"))
        assertEquals("提词内容", activity.findViewById<TextView>(R.id.camera_content).text.toString())
    }

    @Test
    fun suspensionShowsScriptAndFloatsIt() {
        // Makes Settings.canDrawOverlays report true, which showing a window over other apps
        // needs.
        ShadowSettings.setCanDrawOverlays(true)
        val intent = Intent().putExtra("title", "标题").putExtra("content", "悬浮内容").putExtra("id", "1").putExtra("folderId", "-1")
        val activity = launch(SetSuspensionActivity::class.java, intent)
        assertEquals("标题", activity.findViewById<TextView>(R.id.suspension_title).text.toString())
        assertEquals("悬浮内容", activity.findViewById<TextView>(R.id.suspension_content).text.toString())

        // Showing registers a float window under the activity's TAG and adds its view to the
        // window manager. The newest view added there is the float, and it must carry the script's
        // content.
        activity.findViewById<Button>(R.id.suspension_show).performClick()
        assertNotNull(FloatWindow.get(SetSuspensionActivity.TAG))
        val windows = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
        assertEquals("悬浮内容", windows.last().findViewById<TextView>(R.id.float_content).text.toString())
    }

    @Test
    fun guidanceShowsGuide() {
        val activity = launch(GuidanceActivity::class.java)
        val image = activity.findViewById<ImageView>(R.id.guidance_image)
        assertEquals(R.drawable.img_guidance, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun invitationOpensCodeRules() {
        val activity = launch(InvitationActivity::class.java)
        activity.findViewById<Button>(R.id.invitation_rules).performClick()
        // Robolectric records the started intent instead of opening the screen;
        // nextStartedActivity hands that intent back.
        assertEquals(VipExchangeCodeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun center2DialogReportsTapAndCloses() {
        val activity = launch(GuidanceActivity::class.java)
        // Starts at -1, so a listener that never fires fails the check.
        var tapped = -1
        Center2Dialog(activity).builder(listOf("一", "二"))
            .setOnClickItemListener(object : Center2Dialog.OnClickItemListener {
                override fun onItemClick(button: Button, position: Int) {
                    tapped = position
                }
            })
            .show()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // A RecyclerView makes row views only on layout, so it is measured and laid out by hand at
        // exactly 1000 by 1000 px. After that, child 1 is the row for position 1, "二".
        val size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        list.measure(size, size)
        list.layout(0, 0, 1000, 1000)
        list.getChildAt(1).findViewById<Button>(R.id.btDialog).performClick()
        assertEquals(1, tapped)
        assertFalse(dialog.isShowing)
    }

    // Runs last by name: it needs every helper's layouts.
    @Test
    fun zBindingsInflateTheirLayouts() {
        // The layouts are inflated under AppTheme, so the theme attributes they use resolve as
        // they do in the app.
        val inflater = LayoutInflater.from(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme))
        // There are no assertions: the test fails only if one of these inflations throws.
        ActivityTaibenFolderBinding.inflate(inflater)
        ActivityTestBinding.inflate(inflater)
        ActivityTimeBinding.inflate(inflater)
        ActivityTimeVipBinding.inflate(inflater)
        ActivityVideoClipBinding.inflate(inflater)
        LayoutFunctionView1SmallBinding.inflate(inflater)
        LayoutFunctionView2Binding.inflate(inflater)
        LayoutFunctionView2SmallBinding.inflate(inflater)
        LayoutFunctionView3Binding.inflate(inflater)
        LayoutFunctionView4AnimBinding.inflate(inflater)
        LayoutHome1Binding.inflate(inflater)
    }

    /**
     * setClass points the caller's intent at cls, changing it in place. setup() then takes the
     * activity through create, start, resume and visible before get() returns it.
     */
    private fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(ApplicationProvider.getApplicationContext(), cls)).setup().get()

    /**
     * folder_id "-1" is what the tests send to get the scripts regardless of folder.
     */
    private fun scripts(): JSONArray = api("taiben/list", JSONObject().put("token", "").put("folder_id", "-1")) as JSONArray

    /**
     * Returns the reply's "data": a JSONArray for list calls and a JSONObject for adds, which
     * callers cast.
     */
    private fun api(path: String, body: JSONObject): Any = backend.post("api/$path", body).get("data")
}
