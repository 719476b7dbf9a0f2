/*
 * Shows the usage rules for membership invitation codes in a WebView. The code follows the
 * agreement screen, with a different title, back icon and page address. initView puts a white
 * toolbar with a visible back button on the shared clause layout and sets up the WebView for
 * scripts, storage, caching and zoom. start then loads the address from
 * AgreementUtil.getVipExchangeCode.
 */
package com.lordera.timi.ui.activity

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.utils.AgreementUtil
import com.lordera.timi.utils.click

/**
 * @des  会员邀请码使用规则
 */
class VipExchangeCodeActivity : BaseActivity() {

    /**
     * Loads the rules page into the WebView found by the same id that initView sets up.
     */
    override fun start() {
        val webView = findViewById<WebView>(R.id.webview)
        webView.loadUrl(AgreementUtil.getVipExchangeCode(this))
    }

    override fun layoutId(): Int {
        return R.layout.activity_clause
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "邀请码使用规则"

        // Uses the black_back_2 drawable, not black_back, as the back icon.
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back_2))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageButton>(R.id.toolbar_left_image_back).visibility = View.VISIBLE
        // The back button closes the screen directly, even after links have been followed inside
        // the page.
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click { finish() }

        val webSettings = findViewById<WebView>(R.id.webview).settings
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // Prefers cached content, even stale content, and fetches from the network only when no
        // cache entry exists.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Needed for any script in the rules page to run.
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.loadsImagesAutomatically = true
        // Media in the page may start playing without any user gesture.
        webSettings.mediaPlaybackRequiresUserGesture = false

    }


}
