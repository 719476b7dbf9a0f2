/*
 * Encodes a virtual display, and the microphone when audio is given, into one MP4. start() moves
 * all work to a worker thread: prepare opens the muxer, encoders and AudioRecord, then the record
 * runnable loops, feeding microphone PCM to the audio encoder and draining both encoders into the
 * muxer. Samples that arrive before every track's format is known are copied and held until the
 * muxer starts. quit() or any exception leads to stop, which flushes, releases everything and
 * reports once on the main thread.
 */
package com.lordera.timi.http.core

import android.hardware.display.VirtualDisplay
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.nio.ByteBuffer

/**
 * Records [virtualDisplay] (and the microphone when [audio] is given) into an MP4 at [savedPath].
 * The encoding runs on its own thread; the callback is called on the main thread.
 */
class ScreenRecorder(
    private val video: VideoEncodeConfig,
    private val audio: AudioEncodeConfig?,
    private val virtualDisplay: VirtualDisplay?,
    val savedPath: String
) {

    /**
     * All three run on the main thread; onStop gets null on success or the first failure,
     * onRecording each written video sample's time in microseconds.
     */
    interface Callback {
        fun onStop(error: Throwable?)
        fun onStart()
        fun onRecording(presentationTimeUs: Long)
    }

    private class Sample(val track: Int, val data: ByteBuffer, val info: MediaCodec.BufferInfo)

    private val mainHandler = Handler(Looper.getMainLooper())
    private val worker = HandlerThread("ScreenRecorder")
    private var handler: Handler? = null
    private var callback: Callback? = null

    private var videoCodec: MediaCodec? = null
    private var audioCodec: MediaCodec? = null
    private var audioRecord: AudioRecord? = null
    private var muxer: MediaMuxer? = null
    private var videoTrack = -1
    private var audioTrack = -1
    private var muxerStarted = false
    // Samples that come before every track has its format wait here for the muxer to start.
    private val pending = ArrayList<Sample>()
    /**
     * One BufferInfo reused by every drain, which is why held samples get their own copy.
     */
    private val info = MediaCodec.BufferInfo()
    private var stopped = false

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun start() {
        worker.start()
        val h = Handler(worker.looper)
        handler = h
        h.post {
            try {
                prepare()
            } catch (e: Exception) {
                // A failed prepare ends in stop with that error, so onStart is never reported.
                stop(e)
                return@post
            }
            mainHandler.post { callback?.onStart() }
            h.post(record)
        }
    }

    /**
     * Ends the recording and waits until the file is written.
     */
    fun quit() {
        val h = handler ?: return
        h.post { stop(null) }
        // Blocks until the worker quits after stop, so the file is complete on return; if it
        // already quit after an error, the post is dropped and join returns at once.
        worker.join()
    }

    private fun prepare() {
        muxer = MediaMuxer(savedPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val v = MediaCodec.createByCodecName(video.codecName)
        videoCodec = v
        v.configure(video.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        // The display draws straight into the encoder's input surface, which must be created
        // between configure and start.
        virtualDisplay?.surface = v.createInputSurface()
        v.start()
        if (audio != null) {
            val channel = if (audio.channelCount == 2) AudioFormat.CHANNEL_IN_STEREO else AudioFormat.CHANNEL_IN_MONO
            val size = AudioRecord.getMinBufferSize(audio.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT)
            val r = AudioRecord(MediaRecorder.AudioSource.MIC, audio.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT, size * 2)
            audioRecord = r
            check(r.state == AudioRecord.STATE_INITIALIZED) { "AudioRecord not initialized" }
            val a = MediaCodec.createByCodecName(audio.codecName)
            audioCodec = a
            a.configure(audio.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            a.start()
            r.startRecording()
        }
    }

    private val record = object : Runnable {
        override fun run() {
            if (stopped) return
            try {
                feedAudio(false)
                // Each pass waits at most 10 ms, for video output only, and then re-posts itself,
                // so a stop posted by quit runs between passes.
                drain(videoCodec!!, 10_000)
                audioCodec?.let { drain(it, 0) }
            } catch (e: Exception) {
                stop(e)
                return
            }
            handler?.post(this)
        }
    }

    private fun feedAudio(endOfStream: Boolean) {
        val codec = audioCodec ?: return
        // Normally no wait: with no free input buffer this pass skips the audio and the next pass
        // tries again; the final buffer may wait 10 ms.
        val index = codec.dequeueInputBuffer(if (endOfStream) 10_000 else 0)
        if (index < 0) return
        val buffer = codec.getInputBuffer(index)!!
        buffer.clear()
        val read = if (endOfStream) 0 else audioRecord!!.read(buffer, buffer.remaining())
        // A negative read is an error code; the exception ends the recording through stop.
        check(read >= 0) { "AudioRecord read error $read" }
        val flags = if (endOfStream) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0
        codec.queueInputBuffer(index, 0, read, System.nanoTime() / 1000, flags)
    }

    /** Writes what [codec] has ready; true once its end of stream has come. */
    private fun drain(codec: MediaCodec, timeoutUs: Long): Boolean {
        while (true) {
            val index = codec.dequeueOutputBuffer(info, timeoutUs)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                addTrack(codec, codec.outputFormat)
            } else if (index >= 0) {
                if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                    // Zero size skips the write below while the buffer is still released.
                    info.size = 0 // already in the track's format
                }
                if (info.size > 0) {
                    write(codec, codec.getOutputBuffer(index)!!)
                }
                codec.releaseOutputBuffer(index, false)
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                    return true
                }
            }
        }
    }

    private fun addTrack(codec: MediaCodec, format: MediaFormat) {
        val m = muxer!!
        val track = m.addTrack(format)
        if (codec === videoCodec) videoTrack = track else audioTrack = track
        // Video needs a track, and audio one too when it is recorded; then the held samples go out
        // in arrival order.
        if (videoTrack >= 0 && (audioCodec == null || audioTrack >= 0)) {
            m.start()
            muxerStarted = true
            for (s in pending) {
                m.writeSampleData(s.track, s.data, s.info)
            }
            pending.clear()
        }
    }

    private fun write(codec: MediaCodec, buffer: ByteBuffer) {
        val isVideo = codec === videoCodec
        val track = if (isVideo) videoTrack else audioTrack
        buffer.position(info.offset)
        buffer.limit(info.offset + info.size)
        if (muxerStarted) {
            muxer!!.writeSampleData(track, buffer, info)
        } else {
            // The codec buffer is released right after this, so the held sample needs its own
            // copy; flip readies it for reading from offset 0.
            val copy = ByteBuffer.allocate(info.size).put(buffer)
            copy.flip()
            val copyInfo = MediaCodec.BufferInfo()
            copyInfo.set(0, info.size, info.presentationTimeUs, info.flags)
            pending.add(Sample(track, copy, copyInfo))
        }
        if (isVideo) {
            val pts = info.presentationTimeUs
            // pts is read now, since info changes with the next sample before the post runs.
            mainHandler.post { callback?.onRecording(pts) }
        }
    }

    private fun stop(error: Throwable?) {
        // Reached from quit, a failed pass or a failed prepare; only the first call acts.
        if (stopped) return
        stopped = true
        var failure = error
        if (failure == null) {
            try {
                // The video encoder reads a surface, so end of stream is signalled on the codec
                // rather than queued in a buffer.
                videoCodec!!.signalEndOfInputStream()
                feedAudio(true)
                endOfStream(videoCodec!!)
                audioCodec?.let { endOfStream(it) }
            } catch (e: Exception) {
                failure = e
            }
        }
        // Each release step runs even if an earlier one threw; failure keeps the first exception.
        fun attempt(step: () -> Unit) {
            try {
                step()
            } catch (e: Exception) {
                if (failure == null) failure = e
            }
        }
        attempt { virtualDisplay?.surface = null }
        attempt { videoCodec?.let { it.stop(); it.release() } }
        attempt { audioRecord?.let { it.stop(); it.release() } }
        attempt { audioCodec?.let { it.stop(); it.release() } }
        attempt {
            muxer?.let {
                if (muxerStarted) it.stop()
                it.release()
            }
        }
        if (failure == null && !muxerStarted) {
            // The muxer never started, so the file holds no samples.
            failure = IllegalStateException("nothing was recorded")
        }
        worker.quitSafely()
        val result = failure
        mainHandler.post { callback?.onStop(result) }
    }

    private fun endOfStream(codec: MediaCodec) {
        // An encoder gives its last frames within a few of these waits.
        repeat(50) {
            // At most 50 empty waits of 10 ms each, about half a second per codec; if the end
            // never comes, stop moves on to releasing.
            if (drain(codec, 10_000)) return
        }
    }
}
