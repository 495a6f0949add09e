package com.example.audiotriage

import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.audiotriage.domain.model.ProcessingStage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.util.DataSource

// Recording, triage without a key, and the saved voice memos from MainActivity; Robolectric's shadows are the microphone, recognizer and player.
@RunWith(AndroidJUnit4::class)
class VoiceNotesTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val recordings = File(context.filesDir, "recordings")

    @Before
    fun installRecognitionService() {
        val service = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech"; name = "Recognizer" } }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE), service)
    }

    private fun recognizerSays(text: String, partial: Boolean = false) {
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) }
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        if (partial) recognizer.triggerOnPartialResults(results) else recognizer.triggerOnResults(results)
    }

    @Test
    fun recordNamesTheFileAndCountsTheTime() {
        val (_, viewModel) = launchApp()
        composeRule.onNodeWithText("Record Voice Note").performClick()

        val state = viewModel.uiState.value
        assertTrue(state.isRecording)
        assertEquals(ProcessingStage.RECORDING, state.stage)
        assertTrue(state.recordingPath!!, Regex(".*/recordings/VoiceNote_\\d{8}_\\d{6}\\.m4a").matches(state.recordingPath!!))
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS)
        composeRule.onNodeWithText("Recording 0:03").assertExists()
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnRmsChanged(4f)
        assertEquals(4f, viewModel.amplitude.value)
    }

    @Test
    fun stopTriagesTheTranscriptOnTheDevice() {
        val (_, viewModel) = launchApp()
        composeRule.onNodeWithText("Record Voice Note").performClick()
        recognizerSays("Email the report", partial = true)
        recognizerSays("Email the report today and book flights for next week")
        val path = viewModel.uiState.value.recordingPath!!
        File(path).writeText("audio")

        composeRule.onNodeWithText("Stop & Triage").performClick()
        composeRule.onNodeWithText("Processing: TRANSCRIBING").assertExists()
        waitFor { viewModel.uiState.value.stage == ProcessingStage.COMPLETED && viewModel.tasks.value.size == 2 }

        assertEquals(listOf("Email the report today", "Book flights for next week"), storedTasks().map { it.text })
        composeRule.onNodeWithText("Book flights for next week").assertExists()
        composeRule.onNodeWithText("Extracted 2 tasks").assertExists()
        assertEquals("Email the report today and book flights for next week", File(path.replace(".m4a", ".txt")).readText())
        composeRule.onNodeWithText(File(path).name).assertExists()
    }

    @Test
    fun memosPlayPauseAndDelete() {
        recordings.mkdirs()
        val older = File(recordings, "VoiceNote_20260101_090000.m4a").apply { writeText("a"); setLastModified(1_000_000) }
        val newer = File(recordings, "VoiceNote_20260102_090000.m4a").apply { writeText("b"); setLastModified(2_000_000) }
        val transcript = File(recordings, "VoiceNote_20260102_090000.txt").apply { writeText("b") }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.absolutePath), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val (_, viewModel) = launchApp()
        assertEquals(listOf(newer, older), viewModel.savedRecordings.value)

        composeRule.onAllNodesWithText("Play")[0].performClick()
        composeRule.onNodeWithText("Pause").performClick()
        composeRule.onNodeWithText("Resume").performClick()
        assertTrue(viewModel.isPlaying.value)
        composeRule.onNodeWithText("Stop").performClick()
        assertEquals(null, viewModel.playingFile.value)

        composeRule.onAllNodesWithContentDescription("Delete voice memo")[0].performClick()
        composeRule.waitForIdle()
        assertFalse(newer.exists() || transcript.exists())
        assertEquals(listOf(older), viewModel.savedRecordings.value)
        composeRule.onNodeWithText(newer.name).assertDoesNotExist()
    }
}
