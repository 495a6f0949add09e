/*
 * Wraps one MediaRecorder at a time. start configures it and keeps it only once recording has
 * actually begun. stop stops it, releases it and clears the field, so the pair can run again.
 */
package com.example.audiotriage.data.audio

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

// Records AAC audio in an MPEG-4 container into the file it is given.
class AudioRecorder(private val context: Context) {
    /**
     * Null whenever nothing is recording, which is what lets stop return early.
     */
    private var recorder: MediaRecorder? = null

    fun start(outputFile: File) {
        // The Context constructor exists from API 31; older releases use the no-argument one.
        val mediaRecorder = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else MediaRecorder()
        try {
            // Source, format, encoder and output file are set in this order before prepare, as
            // MediaRecorder's state machine requires.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(outputFile.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            // Releases the half-configured recorder so a failed start leaves no native recorder
            // open, then rethrows to the caller; the recorder field keeps its previous value.
            mediaRecorder.release()
            throw e
        }
        recorder = mediaRecorder
    }

    // Safe to call when nothing records.
    fun stop() {
        val mediaRecorder = recorder ?: return
        // Cleared before stopping, so the field ends up empty even when stop throws.
        recorder = null
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stop() throws when no valid audio was captured; the recorder is released all the same.
        }
        mediaRecorder.release()
    }
}
