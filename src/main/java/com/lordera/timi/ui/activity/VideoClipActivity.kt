/*
 * Previews a set of picked videos and switches between editing panels. initData parses the "path"
 * JSON into paths, fills the thumbnail strip and the tool names, and sets the range bar to the
 * first video's length. start then opens the panel named by "type" and plays paths[0]. Tapping a
 * thumbnail plays that video, and tapping a tool shows its panel. Each panel's cancel or confirm
 * button returns to the tools row, and moving the range bar updates the time label.
 */
package com.lordera.timi.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coder.ffmpeg.jni.FFmpegCommand
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lordera.timi.R
import com.lordera.timi.base.BaseActivity
import com.lordera.timi.carw.GlideImageLoader
import com.lordera.timi.databinding.ActivityVideoClipBinding
import com.lordera.timi.ui.adapter.VideoToolAdapter
import com.lordera.timi.utils.click

/**
 * Shows the picked videos ("path": a JSON list of paths), plays the first, and opens the tool that
 * "type" names: "segmentation" the splitting bar, "volume" the volume bar, anything else the tools
 * row. The editing itself is not in this code.
 */
class VideoClipActivity : BaseActivity() {

    private lateinit var binding: ActivityVideoClipBinding
    /**
     * Must hold at least one path, since paths[0] is read both for the length and for the first
     * playback.
     */
    private lateinit var paths: List<String>
    private val toolAdapter = VideoToolAdapter()
    private val pickAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video_clip) {
        override fun convert(holder: BaseViewHolder, item: String) {
            GlideImageLoader().displayImage(context, item, holder.getView<ImageView>(R.id.clip_item_image))
        }
    }

    override fun layoutId() = R.layout.activity_video_clip

    override fun initView() {
        binding = ActivityVideoClipBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.clipToolbarLeftImageBack.click { finish() }

        binding.clipRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.clipRecycler.adapter = pickAdapter
        pickAdapter.setOnItemClickListener { _, _, position -> play(pickAdapter.data[position]) }

        binding.clipHomeToolsRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.clipHomeToolsRecycler.adapter = toolAdapter
        toolAdapter.setOnItemClickListener { _, _, position -> showTool(toolAdapter.data[position]) }
        for (button in listOf(
            binding.clipVolumeCancel, binding.clipVolumeSuccess,
            binding.clipBrightnessCancel, binding.clipBrightnessSuccess,
            binding.clipContrastCancel, binding.clipContrastSuccess
        )) {
            // An empty type matches no case in showTool, so every cancel and confirm button falls
            // back to the tools row.
            button.click { showTool("") }
        }
        binding.clipRangeSeekBarView.onRangeChanged = { min, max -> showTime(min, max) }
    }

    override fun initData() {
        paths = Gson().fromJson(intent.getStringExtra("path"), object : TypeToken<List<String>>() {}.type)
        pickAdapter.setList(paths)
        toolAdapter.setList(listOf("分割", "音量", "亮度", "对比度"))
        // A null result counts as 0. The value is divided by 1,000,000 into seconds: 90,500,000
        // gives 90.5, shown as 01:30.
        val seconds = (FFmpegCommand.getMediaInfo(paths[0], 0) ?: 0) / 1000000f
        binding.clipRangeSeekBarView.setRange(0f, seconds)
        showTime(0f, seconds)
    }

    override fun start() {
        showTool(intent.getStringExtra("type"))
        play(paths[0])
    }

    override fun onDestroy() {
        binding.clipVideoPlayer.release()
        super.onDestroy()
    }

    /**
     * Setting a new URL switches the single player to the tapped video.
     */
    private fun play(path: String) {
        binding.clipVideoPlayer.setUrl(path)
        binding.clipVideoPlayer.start()
    }

    /** Shows the one panel the type (or a tool's name) names; the tools row for anything else. */
    private fun showTool(type: String?) {
        // The English keys come from the "type" extra and the Chinese ones from toolAdapter's
        // names; brightness and contrast have only the latter.
        val panel: View = when (type) {
            "segmentation", "分割" -> binding.clipRangeSeekBarView
            "volume", "音量" -> binding.clipHomeToolsVolumeItem
            "亮度" -> binding.clipHomeToolsBrightnessItem
            "对比度" -> binding.clipHomeToolsContrastItem
            else -> binding.clipHomeToolsRecycler
        }
        // Every other panel is set to GONE, so exactly one panel is on screen after each call.
        for (view in listOf(
            binding.clipRangeSeekBarView, binding.clipHomeToolsVolumeItem, binding.clipHomeToolsBrightnessItem,
            binding.clipHomeToolsContrastItem, binding.clipHomeToolsRecycler
        )) {
            view.visibility = if (view == panel) View.VISIBLE else View.GONE
        }
    }

    private fun showTime(from: Float, to: Float) {
        binding.clipTime.text = "${clock(from)} - ${clock(to)}"
    }

    /**
     * Whole seconds only, and minutes do not roll into hours: 125.9 gives 02:05 and 3725 gives
     * 62:05.
     */
    private fun clock(seconds: Float) = String.format("%02d:%02d", seconds.toInt() / 60, seconds.toInt() % 60)
}
