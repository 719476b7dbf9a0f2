/*
 * Describes the screen encoding; toFormat builds the encoder's MediaFormat, and ScreenRecorder
 * creates the codec from codecName.
 */
package com.lordera.timi.http.core

import android.media.MediaCodecInfo
import android.media.MediaFormat

/**
 * How the screen is encoded: size, bit rate, frame rate and key-frame interval for [codecName].
 */
data class VideoEncodeConfig(
    val width: Int,
    val height: Int,
    val bitrate: Int,
    val framerate: Int,
    val iframeInterval: Int,
    val codecName: String,
    val mimeType: String,
    val codecProfileLevel: MediaCodecInfo.CodecProfileLevel?
) {

    fun toFormat(): MediaFormat {
        val format = MediaFormat.createVideoFormat(mimeType, width, height)
        // Frames arrive through an input Surface, so the color format is the surface one rather
        // than a buffer layout.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate)
        // In seconds: at 30 fps an interval of 1 puts a key frame about every 30 frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframeInterval)
        if (codecProfileLevel != null) {
            format.setInteger(MediaFormat.KEY_PROFILE, codecProfileLevel.profile)
            format.setInteger(MediaFormat.KEY_LEVEL, codecProfileLevel.level)
        }
        return format
    }
}
