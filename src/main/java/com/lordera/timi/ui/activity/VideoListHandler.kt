package com.lordera.timi.ui.activity

import android.os.Handler
import android.os.Message

/**
 * Bound to the creating thread's Looper; every message it receives is ignored.
 */
internal class VideoListHandler : Handler() {
    override fun handleMessage(msg: Message) {
        // No messages are handled here.
    }
}
