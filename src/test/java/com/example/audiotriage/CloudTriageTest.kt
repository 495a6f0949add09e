/*
 * Runs the cloud triage path against a local MockWebServer. Each test queues replies in call
 * order: the transcription reply first, then the chat reply. The base URL property is set before
 * the app builds its client and cleared afterwards. A small file in the cache directory serves as
 * the recording for direct repository calls. The tests cover the full UI flow, parsing with odd or
 * missing fields, the local fallback on a server error, and a missing recording.
 */
package com.example.audiotriage

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.model.Priority
import com.example.audiotriage.domain.model.ProcessingStage
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

// Stopping a recording and triaging it with an API key, against a local server that answers as Whisper and GPT would.
@RunWith(AndroidJUnit4::class)
class CloudTriageTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * A fresh server for each test instance, started in startServer and shut down in stopServer.
     */
    private val server = MockWebServer()
    private val recording = File(ApplicationProvider.getApplicationContext<android.app.Application>().cacheDir, "note.m4a")

    @Before
    fun startServer() {
        server.start()
        // Set before the app starts, so the singleton provideOpenAiApi builds its client against
        // this server.
        System.setProperty("openai.base.url", server.url("/").toString())
        // Gives the repository a file to upload; its text is what the upload body is checked for.
        recording.writeText("voice bytes")
    }

    @After
    fun stopServer() {
        System.clearProperty("openai.base.url")
        server.shutdown()
    }

    /**
     * Body shaped like WhisperResponse, a JSON object with a single text field.
     */
    private fun transcript(text: String) = MockResponse().setBody(JSONObject().put("text", text).toString())

    /**
     * Body shaped like GptResponse: one choice whose message content is the given string.
     */
    private fun chat(content: String) = MockResponse().setBody(
        JSONObject().put("choices", JSONArray().put(JSONObject().put("message", JSONObject().put("role", "assistant").put("content", content)))).toString()
    )

    /**
     * Saves a key so the cloud path is taken, then parses the fixed recording, with both calls
     * inside one runBlocking.
     */
    private fun triageWithKey(): List<ActionTask> = runBlocking {
        appRepository().run {
            saveApiKey("sk-rules")
            parseTasksFromAudio(recording.absolutePath)
        }
    }

    @Test
    fun recordAndTriageThroughWhisperAndGpt() {
        // Replies are taken in order: this one answers the upload and the next answers the chat
        // request.
        server.enqueue(transcript("Buy milk today. Fix the bike"))
        server.enqueue(chat("""{"tasks":[{"text":"Buy milk","priority":"URGENT","deadline":"2026-12-15","estimated_minutes":10},{"text":"Fix the bike","priority":"SOON","deadline":null,"estimated_minutes":90}]}"""))
        val (_, viewModel) = launchApp()
        composeRule.onNode(hasSetTextAction()).performTextInput("sk-cloud")
        composeRule.onNodeWithText("Save Key").performClick()
        waitFor { viewModel.apiKey.value == "sk-cloud" }

        composeRule.onNodeWithText("Record Voice Note").performClick()
        // The path is read from state after the start click, and the test writes bytes there
        // itself so the upload has known content.
        val path = viewModel.uiState.value.recordingPath!!
        File(path).writeText("voice bytes")
        composeRule.onNodeWithText("Stop & Triage").performClick()
        // Waits for both the COMPLETED stage and the two tasks to reach the screen's list.
        waitFor { viewModel.uiState.value.stage == ProcessingStage.COMPLETED && viewModel.tasks.value.size == 2 }

        // takeRequest returns requests in arrival order, so getting the upload first and then the
        // extraction confirms the call order.
        val upload = server.takeRequest()
        assertEquals("/v1/audio/transcriptions", upload.path)
        assertEquals("Bearer sk-cloud", upload.getHeader("Authorization"))
        assertTrue(upload.body.readUtf8().contains("voice bytes"))
        val extract = server.takeRequest()
        assertEquals("/v1/chat/completions", extract.path)
        // The chat request must carry the transcript text.
        assertTrue(extract.body.readUtf8().contains("Buy milk today. Fix the bike"))

        assertEquals(listOf("Buy milk", "Fix the bike"), storedTasks().map { it.text })
        // The second task has no deadline, so its detail line has no due part.
        composeRule.onNodeWithText("SOON · 90 min").assertExists()
        // The transcript is saved next to the recording, with .txt in place of .m4a.
        assertEquals("Buy milk today. Fix the bike", File(path.replace(".m4a", ".txt")).readText())
    }

    @Test
    fun tasksUnderAnyKeyWithDefaults() {
        server.enqueue(transcript("x"))
        // Tasks under "data" instead of "tasks", priority "later" and no minutes still give one
        // task, defaulting to SOMEDAY and 30 minutes.
        server.enqueue(chat("""{"data":[{"text":"Sort photos","priority":"later","deadline":null}]}"""))
        assertEquals(listOf(listOf("Sort photos", Priority.SOMEDAY, null, 30)), summary(triageWithKey()))

        server.enqueue(transcript("x"))
        // Under "items", lowercase "soon" maps to SOON and the given 5 minutes are kept.
        server.enqueue(chat("""{"items":[{"text":"Book dentist","priority":"soon","deadline":"2026-01-02","estimated_minutes":5}]}"""))
        assertEquals(listOf(listOf("Book dentist", Priority.SOON, "2026-01-02", 5)), summary(triageWithKey()))
    }

    @Test
    fun serverErrorFallsBackToTheLocalParser() {
        // A 500 on the upload sends triage to the local parser, which reads this transcript; the
        // test expects the whole sentence back as one URGENT task.
        appRepository().lastRecordedTranscript = "Walk the dog today"
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(listOf("Walk the dog today" to Priority.URGENT), triageWithKey().map { it.text to it.priority })

        // An empty transcript with the same failure yields no tasks.
        appRepository().lastRecordedTranscript = ""
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(emptyList<ActionTask>(), triageWithKey())
    }

    @Test
    fun missingRecordingGivesNoTasks() {
        // Without the file, triage returns before sending anything, so requestCount stays 0.
        recording.delete()
        assertEquals(emptyList<ActionTask>(), triageWithKey())
        assertEquals(0, server.requestCount)
    }
}
