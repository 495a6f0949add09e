package com.example.audiotriage

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.model.Priority
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

// The on-device parser's rules, through parseTasksFromAudio with no API key saved.
@RunWith(AndroidJUnit4::class)
class LocalParserTest {
    private fun triage(transcript: String): List<ActionTask> = runBlocking {
        appRepository().run {
            lastRecordedTranscript = transcript
            parseTasksFromAudio("unused.m4a")
        }
    }

    @Test
    fun priorityWordsSetPriorityAndDeadline() {
        val today = LocalDate.now()
        val tasks = triage("Finish the budget today! Call the bank tomorrow? Pay rent asap. Plan the week. Water the plants on friday. Read a novel")
        assertEquals(
            listOf(
                listOf("Finish the budget today", Priority.URGENT, today.toString(), 30),
                listOf("Call the bank tomorrow", Priority.SOON, today.plusDays(1).toString(), 30),
                listOf("Pay rent asap", Priority.URGENT, null, 30),
                listOf("Plan the week", Priority.SOON, null, 30),
                listOf("Water the plants on friday", Priority.SOMEDAY, today.with(TemporalAdjusters.next(DayOfWeek.FRIDAY)).toString(), 30),
                listOf("Read a novel", Priority.SOMEDAY, null, 30)
            ),
            summary(tasks)
        )
        assertEquals(tasks.map { it.id }.toSet(), storedTasks().map { it.id }.toSet())
    }

    @Test
    fun estimatesFillerWordsAndShortFragments() {
        assertEquals(
            listOf(
                listOf("Review the draft for 45 minutes", Priority.SOMEDAY, null, 45),
                listOf("Clean the garage in 2 hours", Priority.SOMEDAY, null, 120),
                listOf("Stretch", Priority.URGENT, null, 30)
            ),
            summary(triage("i need to review the draft for 45 minutes. Please clean the garage in 2 hours. ok. Must stretch"))
        )
        assertEquals(listOf(listOf("ok.", Priority.SOMEDAY, null, 30)), summary(triage("ok.")))
    }

    @Test
    fun blankTranscriptGivesThePlaceholderTasks() {
        assertEquals(
            listOf("Finish the slide presentation today", "Schedule a client sync call tomorrow", "Also research machine learning models sometime later"),
            triage(" ").map { it.text }
        )
    }
}
