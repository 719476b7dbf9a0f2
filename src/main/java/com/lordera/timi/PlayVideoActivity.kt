/*
 * Plays the video at the "url" extra with a media controller; BaseActivity's order sets up the
 * view, then the address, then asks for playback.
 */
package com.lordera.timi

import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import com.lordera.timi.base.BaseActivity

/**
 * Plays the video at the "url" it is sent.
 */
class PlayVideoActivity : BaseActivity() {

    private lateinit var videoView: VideoView

    override fun layoutId(): Int {
        return R.layout.activity_play_video
    }

    override fun initView() {
        videoView = findViewById(R.id.video_view)
        // The controller gives the on-screen play, pause and seek bar.
        videoView.setMediaController(MediaController(this))
    }

    override fun initData() {
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("url")))
    }

    override fun start() {
        videoView.start()
    }
}
