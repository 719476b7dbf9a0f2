/*
 * Displays the fixed usage guide from its layout; the back button finishing the activity is its
 * only behaviour, and initData and start are empty.
 */
package com.lordera.timi.ui.activity

import android.widget.ImageButton
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.utils.click

/**
 * @des  使用指南: the usage guide image.
 */
class GuidanceActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_guidance
    }

    override fun initView() {
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click { finish() }
    }

    override fun initData() {
    }

    override fun start() {
    }
}
