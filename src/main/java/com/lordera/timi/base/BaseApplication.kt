/*
 * Keeps the application context in mContext from onCreate on; as a lateinit, reading it earlier
 * throws.
 */
package com.lordera.timi.base

import android.app.Application
import android.content.Context

class BaseApplication : Application() {

    companion object {
        lateinit var mContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }
}
