/*
 * Shows the membership agreement page in a WebView. layoutId supplies the shared clause layout,
 * and initView sets the toolbar title, a black back icon on a white bar and a back button that
 * closes the screen. initView also enables JavaScript, DOM storage, caching and zoom on the
 * WebView. start loads the address returned by AgreementUtil.getVipAgreement into that same
 * WebView.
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
 * @des  会员协议
 */
class VipAgreementActivity : BaseActivity() {

    /**
     * Looks up the same WebView by id that initView configures, so the page loads with those
     * settings.
     */
    override fun start() {
        val webView = findViewById<WebView>(R.id.webview)
        webView.loadUrl(AgreementUtil.getVipAgreement(this))
    }

    override fun layoutId(): Int {
        return R.layout.activity_clause
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "会员协议"

        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageButton>(R.id.toolbar_left_image_back).visibility = View.VISIBLE
        // Tapping the back button only finishes this activity; the WebView's own history is not
        // walked back first.
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click { finish() }

        val webSettings = findViewById<WebView>(R.id.webview).settings
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // Uses a cached copy even when it has expired, and goes to the network only when nothing
        // is cached.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Scripts in the loaded page run only because this is set.
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.loadsImagesAutomatically = true
        // Lets media in the page start without a tap from the user.
        webSettings.mediaPlaybackRequiresUserGesture = false

    }


}
