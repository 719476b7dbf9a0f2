/*
 * Robolectric tests that open MainActivity's home popups and dialogs by tapping views, then check
 * the outcome in the next started activity, the latest toast or dialog, SaveUtil, or the
 * BackendServer's stored data. Every call uses the token "", and membership is set on the server
 * before launch because several menus branch on it. The tests follow the order launch, tap, popup
 * or dialog, then started(), which drains the started-activity queue so each assertion sees only
 * the intent its own tap caused.
 */
package com.lordera.timi

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lordera.timi.ui.activity.CameraActivity
import com.lordera.timi.ui.activity.SetSuspensionActivity
import com.lordera.timi.ui.activity.TaiBenActivity
import com.lordera.timi.ui.activity.VipActivity
import com.lordera.timi.ui.activity.home.Home1Fragment
import com.lordera.timi.utils.SaveUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/**
 * The home screen's popups and dialogs, tapped through MainActivity against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HomePopupsTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    /**
     * 2000 bytes of a repeating counter, so a downloaded copy can be compared byte for byte with
     * the upload.
     */
    private val video = ByteArray(2000) { it.toByte() }
    private val ALL_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Defaults to a body holding only the empty token, which is enough for the folder list.
     */
    private fun api(path: String, json: String = """{"token":""}""") = backend.post(path, JSONObject(json))

    /**
     * Returns the new script's server id, which the editor and suspension intents must carry.
     */
    private fun addScript() = api("api/taiben/add", """{"token":"","title":"开场白","content":"大家好"}""").getJSONObject("data").getInt("id")

    private fun addVideo() = backend.post("api/video/upload", MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", "")
        .addFormDataPart("file", "demo.mp4", video.toRequestBody("video/mp4".toMediaType())).build())

    private fun launch(member: Boolean = false) {
        // Set before launch; the wait below confirms the fragment has picked the value up.
        backend.server.setMember("", member)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as Home1Fragment
        waitFor { fragment.isMember == member }
        // Drains the intents started during setup, so later calls to started() see only what the
        // test's taps launch.
        started()
    }

    /** The first row of a home list, laid out once it has loaded. */
    private fun row(list: Int): View {
        val rv = activity.findViewById<RecyclerView>(list)
        waitFor { rv.adapter!!.itemCount > 0 }
        // Without a measure and layout pass the recycler has no children, so
        // findViewHolderForAdapterPosition(0) would be null; the width is exact and the height
        // capped at 1920.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(0)!!.itemView
    }


    private fun popup(): View = shadowOf(app).latestPopupWindow.contentView

    /**
     * Also fails the test if the latest dialog is no longer showing.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    /**
     * Empties the queue and keeps the last intent, or null when nothing was started.
     */
    private fun started(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull()

    private fun enterName(name: String) {
        dialog().findViewById<EditText>(R.id.etContent).setText(name)
        tap(dialog().findViewById(R.id.tvConfirm))
    }

    @Test
    fun nonMemberNewFolderGetsVipDialogLeadingToVipActivity() {
        launch()
        tap(activity.findViewById(R.id.create_script))
        tap(popup(), R.id.lvDeskClips)
        tap(dialog().findViewById(R.id.btVip))
        assertEquals(VipActivity::class.java.name, started()!!.component!!.className)
        // Choosing VIP instead of entering a name must leave the server with no folders.
        assertEquals(0, api("api/folder/list").getJSONArray("data").length())
    }

    @Test
    fun memberNewFolderIsAddedOnServer() {
        launch(member = true)
        tap(activity.findViewById(R.id.create_script))
        tap(popup(), R.id.lvDeskClips)
        enterName("晨会")
        waitFor { ShadowToast.getTextOfLatestToast() == "创建成功" }
        assertEquals("晨会", api("api/folder/list").getJSONArray("data").getJSONObject(0).getString("title"))
    }

    @Test
    fun emptyFolderNameIsRefused() {
        launch(member = true)
        // bt_suspension leads to the same popup item as create_script.
        tap(activity.findViewById(R.id.bt_suspension))
        tap(popup(), R.id.lvDeskClips)
        // A name of only spaces counts as empty: a toast is shown and no folder is created.
        enterName("  ")
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast())
        assertEquals(0, api("api/folder/list").getJSONArray("data").length())
    }

    @Test
    fun scriptEditingOpensEditorAndCancelCloses() {
        launch(member = true)
        tap(activity.findViewById(R.id.create_script))
        tap(popup(), R.id.lvTaibens)
        assertEquals(TaiBenActivity::class.java.name, started()!!.component!!.className)
        tap(activity.findViewById(R.id.create_script))
        tap(popup(), R.id.btnCancelss)
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun scriptMoreEditOpensEditorWithScript() {
        val id = addScript()
        launch()
        tap(row(R.id.home_script_Record), R.id.tvTaiBenMore)
        tap(popup(), R.id.tvEdit)
        val intent = started()!!
        assertEquals(TaiBenActivity::class.java.name, intent.component!!.className)
        assertEquals("开场白", intent.getStringExtra("title"))
        assertEquals("大家好", intent.getStringExtra("content"))
        // The id travels as a string extra, so it is compared in decimal form.
        assertEquals("$id", intent.getStringExtra("id"))
    }

    @Test
    fun scriptMoreDeleteRemovesItFromServer() {
        addScript()
        launch()
        tap(row(R.id.home_script_Record), R.id.tvTaiBenMore)
        tap(popup(), R.id.tvDelete)
        waitFor { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // Listed with folder_id "-1", the same folder id the suspension intent carries for home
        // scripts.
        assertEquals(0, api("api/taiben/list", """{"token":"","folder_id":"-1"}""").getJSONArray("data").length())
    }

    @Test
    fun scriptMoreMoveInToasts() {
        addScript()
        launch()
        tap(row(R.id.home_script_Record), R.id.tvTaiBenMore)
        tap(popup(), R.id.move_in)
        assertEquals("暂无台本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun scriptRecordingAsksForPermissionsThenOpensCamera() {
        addScript()
        launch()
        tap(row(R.id.home_script_Record), R.id.btnTaiBen)
        tap(popup(), R.id.recording)
        // Robolectric records a permission request as a started activity with this action; this is
        // the first of three stages: permissions, then overlay settings, then the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started()!!.action)
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))

        // With all four permissions granted, the same tap now stops at the overlay check.
        shadowOf(app).grantPermissions(*ALL_PERMISSIONS)
        tap(row(R.id.home_script_Record), R.id.btnTaiBen)
        tap(popup(), R.id.recording)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started()!!.action)

        // Once overlays are allowed, the tap reaches CameraActivity, carrying the script text.
        ShadowSettings.setCanDrawOverlays(true)
        tap(row(R.id.home_script_Record), R.id.btnTaiBen)
        tap(popup(), R.id.recording)
        val intent = started()!!
        assertEquals(CameraActivity::class.java.name, intent.component!!.className)
        assertEquals("大家好", intent.getStringExtra("content"))
    }

    @Test
    fun scriptSuspensionOpensSetSuspension() {
        val id = addScript()
        // Both checks are met before launch, so the tap goes straight to SetSuspensionActivity.
        shadowOf(app).grantPermissions(*ALL_PERMISSIONS)
        ShadowSettings.setCanDrawOverlays(true)
        launch()
        tap(row(R.id.home_script_Record), R.id.btnTaiBen)
        tap(popup(), R.id.suspension)
        val intent = started()!!
        assertEquals(SetSuspensionActivity::class.java.name, intent.component!!.className)
        assertEquals("开场白", intent.getStringExtra("title"))
        assertEquals("$id", intent.getStringExtra("id"))
        assertEquals("-1", intent.getStringExtra("folderId"))
    }

    private fun recordMore(member: Boolean) {
        addVideo()
        ShadowSettings.setCanDrawOverlays(true)
        launch(member)
        // Every caller continues from this open menu on the record row.
        tap(row(R.id.home_Record), R.id.ivMore)
    }

    @Test
    fun memberSaveDownloadsTheRecord() {
        recordMore(member = true)
        tap(popup(), R.id.tvSave)
        waitFor { ShadowToast.getTextOfLatestToast() == "下载成功" }
        // The download lands in the public Tools directory; exactly one file must be there, equal
        // to the upload.
        val saved = Environment.getExternalStoragePublicDirectory("Tools").listFiles()!!.single()
        assertArrayEquals(video, saved.readBytes())
    }

    @Test
    fun nonMemberSaveShowsMemberPopup() {
        recordMore(member = false)
        tap(popup(), R.id.tvSave)
        tap(popup(), R.id.btOpenVip)
        assertEquals(VipActivity::class.java.name, started()!!.component!!.className)
        // listFiles() returns null when the directory does not exist, hence the safe call.
        assertNull(Environment.getExternalStoragePublicDirectory("Tools").listFiles()?.firstOrNull())
    }

    @Test
    fun recordDeleteRemovesItFromServer() {
        recordMore(member = false)
        tap(popup(), R.id.tvDelete)
        // The server is polled until the record is gone; the emptied list is then hidden.
        waitFor { api("api/video/list", """{"token":"","type":"3"}""").getJSONArray("data").length() == 0 }
        waitFor { activity.findViewById<View>(R.id.home_Record).visibility == View.GONE }
    }

    @Test
    fun recordRenameRenamesOnServer() {
        recordMore(member = false)
        tap(popup(), R.id.tvRename)
        enterName("周会记录")
        waitFor { ShadowToast.getTextOfLatestToast() == "重命名成功" }
        val days: JSONArray = api("api/video/list", """{"token":"","type":"3"}""").getJSONArray("data")
        // data holds groups of records, each with its own list; the renamed record is the only
        // one.
        assertEquals("周会记录", days.getJSONObject(0).getJSONArray("list").getJSONObject(0).getString("title"))
    }

    @Test
    fun recordTapPlaysIt() {
        addVideo()
        launch()
        tap(row(R.id.home_Record), R.id.layoutView)
        val intent = started()!!
        assertEquals(PlayVideoActivity::class.java.name, intent.component!!.className)
        // Played from the server's files path, not from a local copy.
        assertTrue(intent.getStringExtra("url")!!.startsWith(backend.server.baseUrl() + "files/"))
    }

    private fun pick(popupItem: Int, text: String) {
        launch()
        tap(activity.findViewById(R.id.toolbar_more))
        tap(popup(), popupItem)
        val list = dialog().findViewById<RecyclerView>(R.id.rvList)
        // Same layout pass as row(), so the dialog's option buttons exist to be searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // single() fails unless exactly one option carries this label.
        val button = (0 until list.childCount).map { list.getChildAt(it).findViewById<Button>(R.id.btDialog) }.single { it.text == text }
        tap(button)
        // Picking an option must also close the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun qualityIsSaved() {
        pick(R.id.htDeskClips, "标准画质")
        assertEquals(2, SaveUtil.video)
    }

    @Test
    fun countdownIsSaved() {
        pick(R.id.htTaibens, "5秒")
        assertEquals(5, SaveUtil.delayTime)
    }
}
