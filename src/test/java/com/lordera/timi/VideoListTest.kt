/*
 * Before each test, two videos are uploaded for the token that SaveUtil also carries, so the
 * screen sees them as its own. launch() then sets membership on the server, opens
 * VideoListActivity and waits until the list, the user state and the price have all loaded. Row
 * menus are PopupWindows found through the application shadow. The membership popup is the
 * activity's popview, which shows when a non-member saves. Lists come newest first, so row 0 is
 * second.mp4 and row 1 is first.mp4.
 */
package com.lordera.timi

import android.content.Intent
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lordera.timi.ui.activity.VideoListActivity
import com.lordera.timi.ui.activity.VipActivity
import com.lordera.timi.ui.activity.VipAgreementActivity
import com.lordera.timi.ui.activity.VipExchangeCodeActivity
import com.lordera.timi.utils.SaveUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast

/**
 * The video list screen, its membership popup and the membership pages, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class VideoListTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val token = "vip-user"
    /**
     * A pattern rather than zeros, so the download check compares real content; for example, byte
     * 37 is 259 truncated to 3.
     */
    private val video = ByteArray(3000) { (it * 7).toByte() }
    /**
     * Set only by launch(), so touching list or popview before it throws.
     */
    private lateinit var activity: VideoListActivity

    @Before
    fun setUp() {
        SaveUtil.token = token
        upload("first.mp4")
        upload("second.mp4")
    }

    private fun upload(name: String): JSONObject {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token)
            .addFormDataPart("file", name, video.toRequestBody("video/mp4".toMediaType())).build()
        return backend.post("api/video/upload", body).getJSONObject("data")
    }

    private val list get() = activity.findViewById<RecyclerView>(R.id.rvVideo)

    private fun row(pos: Int): View {
        // Runs the looper first so pending adapter changes are bound; the !! fails when the row
        // has no holder.
        idle()
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun titles() = (0 until list.adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.tvTitle).text.toString() }

    private fun launch(member: Boolean = false) {
        // Set before the activity starts, so the screen's first user reply already carries it.
        backend.server.setMember(token, member)
        activity = Robolectric.buildActivity(VideoListActivity::class.java).setup().get()
        // Three conditions mean three replies: the video list, the user's membership and the price
        // filled into popview.
        waitFor { list.adapter!!.itemCount == 2 && activity.isMember() == member && payPrice().isNotEmpty() }
    }

    private fun menu(pos: Int): View {
        // The more button opens a PopupWindow whose content view holds the row menu's items.
        tap(row(pos), R.id.ivMore)
        return shadowOf(app).latestPopupWindow.contentView
    }

    /**
     * popview exists before it is shown, so the price can be read while it is hidden.
     */
    private fun payPrice() = activity.popview.findViewById<TextView>(R.id.op_price).text.toString()

    private fun memberPopup(): View {
        // For a non-member, Save opens the membership popup instead of downloading.
        tap(menu(0), R.id.tvSave)
        return activity.popview
    }

    @Test
    fun listShowsEveryVideoAndRefreshes() {
        launch()
        // Newest first: second.mp4 was uploaded last.
        assertEquals(listOf("second.mp4", "first.mp4"), titles())
        upload("third.mp4")
        // autoRefresh pulls the list again, and it now holds the third upload.
        activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitFor { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("third.mp4", "second.mp4", "first.mp4"), titles())
    }

    @Test
    fun tapOnRowPlaysIt() {
        launch()
        tap(row(1), R.id.layoutView)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayVideoActivity::class.java.name, intent.component!!.className)
        // The URL holds the server's file id, which the test doesn't know, so only its start and
        // the file name are checked.
        assertTrue(intent.getStringExtra("url")!!.startsWith(backend.server.baseUrl() + "files/"))
        assertTrue(intent.getStringExtra("url")!!.endsWith("/first.mp4"))
    }

    @Test
    fun memberSaveDownloadsTheFile() {
        launch(member = true)
        val menu = menu(0)
        tap(menu, R.id.tvSave)
        // The menu closes at once, before the download finishes.
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        waitFor { ShadowToast.getTextOfLatestToast() == "下载成功" }
        // The saved name starts with second.mp4, the video in row 0; single() fails when there is
        // none or several.
        val saved = dir.listFiles()!!.single { it.name.startsWith("second.mp4") }
        assertTrue(video.contentEquals(saved.readBytes()))
        // The membership popup stays hidden for a member.
        assertFalse(activity.popview.isShown)
    }

    @Test
    fun nonMemberSaveShowsMembershipPopup() {
        launch()
        val popup = memberPopup()
        assertTrue(popup.isShown)
        // Showing the popup dims the window to half alpha; closeRowClosesPopup checks that it
        // returns to 1.
        assertEquals(0.5f, activity.window.attributes.alpha)
        // The WeChat option is picked by default, and its price is 30.
        assertEquals("30", payPrice())
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        // isNullOrEmpty also covers a DCIM folder that was never created, where listFiles gives
        // null.
        assertTrue(dir.listFiles().isNullOrEmpty())
    }

    @Test
    fun renameFromMenuAndByLongPress() {
        launch()
        tap(menu(0), R.id.tvRename)
        var dialog = ShadowDialog.getLatestDialog()
        // The padded name is expected back trimmed.
        dialog.findViewById<EditText>(R.id.etContent).setText("  片头  ")
        tap(dialog.findViewById<View>(R.id.tvConfirm))
        waitFor { titles()[0] == "片头" }
        assertEquals("重命名成功", ShadowToast.getTextOfLatestToast())

        // A long press on a row opens the same rename dialog.
        row(1).performLongClick()
        idle()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etContent).setText("片尾")
        tap(dialog.findViewById<View>(R.id.tvConfirm))
        waitFor { titles() == listOf("片头", "片尾") }
    }

    @Test
    fun deleteRemovesTheVideo() {
        launch()
        tap(menu(0), R.id.tvDelete)
        // The menu closes before the delete reply arrives.
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("first.mp4"), titles())
    }

    @Test
    fun menuCancelCloses() {
        launch()
        val menu = menu(1)
        assertTrue(shadowOf(app).latestPopupWindow.isShowing)
        tap(menu, R.id.tvCancel)
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun paymentChoiceUpdatesIconsAndPrice() {
        launch()
        val popup = memberPopup()
        val weChat = popup.findViewById<View>(R.id.op_weChat_payment)
        val aliPay = popup.findViewById<View>(R.id.op_aliPay)
        val button = popup.findViewById<Button>(R.id.op_button)
        val original = popup.findViewById<TextView>(R.id.op_original_price)
        assertTrue(weChat.isSelected)
        assertFalse(aliPay.isSelected)
        // Each option is tapped twice, to show that a second tap keeps it selected instead of
        // toggling it.
        repeat(2) {
            tap(popup, R.id.op_aliPay_layout)
            assertTrue(aliPay.isSelected)
            assertFalse(weChat.isSelected)
            // The 25 is 5 below the ¥30 original price, which shows only while this option is
            // picked.
            assertEquals("25", payPrice())
            assertEquals("支付宝支付：25元", button.text.toString())
            assertEquals(View.VISIBLE, original.visibility)
            assertEquals("¥30", original.text.toString())
        }
        repeat(2) {
            tap(popup, R.id.op_weChat_layout)
            assertTrue(weChat.isSelected)
            assertFalse(aliPay.isSelected)
            assertEquals("30", payPrice())
            assertEquals("微信支付：30元", button.text.toString())
            assertEquals(View.GONE, original.visibility)
        }
    }

    @Test
    fun weChatOrderReachesServerAndGoesToWeChat() {
        launch()
        val popup = memberPopup()
        tap(popup, R.id.op_weChat_layout)
        tap(popup, R.id.op_button)
        // The order reaches the server first; with no WeChat app on the device, the screen then
        // reports that in a toast.
        waitFor { backend.server.orders().size == 1 && ShadowToast.getTextOfLatestToast() == "当前手机未安装微信" }
    }

    @Test
    fun aliPayThroughChannelOpensThePaymentPage() {
        launch()
        val popup = memberPopup()
        tap(popup, R.id.op_aliPay_layout)
        tap(popup, R.id.op_button)
        var intent: Intent? = null
        waitFor {
            // nextStartedActivity removes the intent it returns, and waitFor checks once more
            // after its loop. Keeping the last non-null intent stops that second read's null from
            // losing it.
            intent = shadowOf(activity).nextStartedActivity ?: intent
            intent != null
        }
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        // single() also requires exactly one order.
        assertEquals(backend.server.baseUrl() + "pay/" + backend.server.orders().single(), intent!!.dataString)
        // Paying is a billing service: nobody becomes a member by it.
        launch()
        assertFalse(activity.isMember())
    }

    @Test
    fun aliPayOrderWithoutChannelGoesToAlipaysClient() {
        launch()
        val popup = memberPopup()
        // A blank channel code sends the order down the no-channel path. It is cleared after
        // launch(), so the price reply has already filled vipDataBean.
        activity.vipDataBean.channel[0].code = ""
        tap(popup, R.id.op_aliPay_layout)
        tap(popup, R.id.op_button)
        // No Alipay app on the host: its client answers unpaid, which is reported.
        waitFor { backend.server.orders().size == 1 && ShadowToast.getTextOfLatestToast() in setOf("支付失败", "支付已取消") }
    }

    @Test
    fun closeRowClosesPopup() {
        launch()
        val popup = memberPopup()
        tap(popup, R.id.op_close)
        assertFalse(popup.isShown)
        // Closing restores the full alpha that the popup dimmed.
        assertEquals(1f, activity.window.attributes.alpha)
    }

    @Test
    fun vipPageShowsStateAndOpensBothPages() {
        // Made a member before the page opens, so the state text reads as a member.
        backend.server.setMember(token, true)
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val state = vip.findViewById<TextView>(R.id.tvMemberState)
        waitFor { state.text.toString() == "您已是会员" }

        tap(vip.findViewById<View>(R.id.tvVipAgreement))
        var intent = shadowOf(vip).nextStartedActivity
        assertEquals(VipAgreementActivity::class.java.name, intent.component!!.className)
        // Robolectric records started activities without opening them, so each page is built from
        // its intent to check the URL its WebView loaded.
        val agreement = Robolectric.buildActivity(VipAgreementActivity::class.java, intent).setup().get()
        assertEquals(backend.server.baseUrl() + "page/vip_agreement",
            shadowOf(agreement.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        tap(vip.findViewById<View>(R.id.tvVipExchangeCode))
        intent = shadowOf(vip).nextStartedActivity
        assertEquals(VipExchangeCodeActivity::class.java.name, intent.component!!.className)
        val exchange = Robolectric.buildActivity(VipExchangeCodeActivity::class.java, intent).setup().get()
        assertEquals(backend.server.baseUrl() + "page/vip_exchange_code",
            shadowOf(exchange.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        tap(exchange.findViewById<View>(R.id.toolbar_left_image_back))
        // The back arrow finishes the page.
        assertTrue(exchange.isFinishing)
    }
}
