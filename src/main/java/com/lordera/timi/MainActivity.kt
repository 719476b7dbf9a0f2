/*
 * Puts the home fragment into the main layout's container; BaseActivity runs these steps in order.
 */
package com.lordera.timi

import com.lordera.timi.base.BaseActivity
import com.lordera.timi.ui.activity.home.Home1Fragment

/**
 * The launcher: hosts the home screen.
 */
class MainActivity : BaseActivity() {

    override fun layoutId() = R.layout.activity_main

    override fun initView() {
        // On recreation the fragment manager restores the old fragment, so replacing it again
        // would build a second one.
        if (supportFragmentManager.findFragmentById(R.id.container) == null)
            supportFragmentManager.beginTransaction().replace(R.id.container, Home1Fragment.newInstance()).commit()
    }

    override fun initData() {}

    override fun start() {}
}
