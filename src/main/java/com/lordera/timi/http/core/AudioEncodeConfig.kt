/*
 * Describes the microphone encoding; toFormat gives the MediaFormat its encoder is configured
 * with, and ScreenRecorder also reads codecName, sampleRate and channelCount to set up the codec
 * and AudioRecord.
 */
package com.lordera.timi.http.core

import android.media.MediaFormat

/**
 * How the microphone is encoded: [profile] is the AAC profile of [codecName].
 */
data class AudioEncodeConfig(
    val codecName: String,
    val mimeType: String,
    val bitRate: Int,
    val sampleRate: Int,
    val channelCount: Int,
    val profile: Int
) {

    fun toFormat(): MediaFormat {
        val format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile)
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
        return format
    }
}
