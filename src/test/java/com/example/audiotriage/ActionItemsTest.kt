/*
 * Robolectric UI tests on the app's own dependency graph. Before each test, two tasks go into the
 * repository: one URGENT with a deadline and 45 minutes, one SOMEDAY with no deadline. Each test
 * then launches MainActivity and drives it through the Compose rule. Results are checked where
 * they land: Room rows, the shadow resolver's calendar inserts, the started chooser intent and
 * shared preferences.
 */
package com.example.audiotriage

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.model.Priority
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

// Action items, calendar sync, export and the API key setting from MainActivity, on two stored action items.
@RunWith(AndroidJUnit4::class)
class ActionItemsTest {
    /**
     * An empty rule, because each test launches the activity itself through launchApp.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Its priority, deadline and minutes give the detail line the first test looks for and the
     * calendar start the sync test computes.
     */
    private val report = ActionTask(text = "Send the report", priority = Priority.URGENT, deadline = "2026-03-05", estimatedMinutes = 45)
    /**
     * Having no deadline, this task cannot be synced to the calendar.
     */
    private val novel = ActionTask(text = "Read a novel", priority = Priority.SOMEDAY, deadline = null, estimatedMinutes = 30)

    /**
     * runBlocking makes both inserts finish before any test launches the screen.
     */
    @Before
    fun storeTasks() = runBlocking {
        appRepository().insertTask(report)
        appRepository().insertTask(novel)
    }

    @Test
    fun markDoneAndRemove() {
        // Only the view model is kept; the first value of the pair is not needed here.
        val (_, viewModel) = launchApp()
        composeRule.onNodeWithText("URGENT · due 2026-03-05 · 45 min").assertExists()
        // Waits until Room holds the change and the screen's list has taken it from Room.
        fun inRoomAndOnScreen(check: (List<ActionTask>) -> Boolean) = waitFor { check(storedTasks()) && check(viewModel.tasks.value) }
        // Index 0 is taken to be the report's box, since the report is the first task inserted.
        val reportCheckbox = composeRule.onAllNodes(isToggleable())[0]
        reportCheckbox.performClick()
        inRoomAndOnScreen { tasks -> tasks.first { it.id == report.id }.isCompleted }
        // The second click undoes the first, so the toggle is checked in both directions.
        reportCheckbox.performClick()
        inRoomAndOnScreen { tasks -> !tasks.first { it.id == report.id }.isCompleted }

        // Index 1 removes the second row, the novel, and leaves only the report.
        composeRule.onAllNodesWithContentDescription("Remove Action Item")[1].performClick()
        inRoomAndOnScreen { tasks -> tasks.map { it.id } == listOf(report.id) }
        composeRule.onNodeWithText("Read a novel").assertDoesNotExist()
    }

    @Test
    fun syncPutsTheDeadlineInTheCalendar() {
        launchApp()
        composeRule.onAllNodesWithContentDescription("Sync Task to Calendar")[0].performClick()
        // Robolectric's shadow resolver records insert statements in a live list, so waitFor sees
        // the insert once the click's work finishes.
        val inserts = shadowOf(context.contentResolver).insertStatements
        waitFor { inserts.size == 1 }

        val event = inserts[0].contentValues
        // Expected start is 09:00 on the report's deadline in the device's zone; the end is one
        // hour later, 3,600,000 ms on.
        val start = LocalDateTime.of(2026, 3, 5, 9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts[0].uri)
        assertEquals("Send the report", event.getAsString(CalendarContract.Events.TITLE))
        assertTrue(event.getAsString(CalendarContract.Events.DESCRIPTION).endsWith("Priority: URGENT"))
        assertEquals(start, event.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(start + 3_600_000, event.getAsLong(CalendarContract.Events.DTEND))

        // The novel has no deadline, so sync returns false and no second insert appears.
        assertFalse(runBlocking { appRepository().syncTaskToSystemCalendar(novel) })
        assertEquals(1, inserts.size)
    }

    @Test
    fun exportSharesEveryTask() {
        launchApp()
        composeRule.onNodeWithContentDescription("Export Task List").performClick()
        // The chooser is the next activity start recorded on the shadow context, and its wrapped
        // ACTION_SEND carries the text.
        val chooser = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Looks for each task's text followed by its priority, as in the export line format; the
        // assertion message shows the full text on failure.
        assertTrue(text, "Send the report (URGENT" in text && "Read a novel (SOMEDAY" in text)
    }

    @Test
    fun apiKeyIsKeptAndShownAgain() {
        val (first, _) = launchApp()
        // hasSetTextAction finds the screen's only text field, the API key input.
        composeRule.onNode(hasSetTextAction()).performTextInput("sk-test-123")
        composeRule.onNodeWithText("Save Key").performClick()
        val prefs = context.getSharedPreferences("audiotriage_prefs", Context.MODE_PRIVATE)
        // Saving runs asynchronously, so the test polls the preference instead of reading it once.
        waitFor { prefs.getString("openai_api_key", null) == "sk-test-123" }
        // Once a non-blank key is saved, the fallback banner must be gone.
        composeRule.onNodeWithText("fallback active", substring = true).assertDoesNotExist()

        // Closing the first launch before relaunching proves the key comes back from storage
        // rather than from a screen that is still alive.
        first.close()
        launchApp()
        composeRule.onNode(hasSetTextAction()).assert(hasText("sk-test-123"))
    }
}
