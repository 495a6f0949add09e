/*
 * Draws the workspace from the view model's state flows and sends every user action back as a view
 * model call. Each flow is read as Compose state, so a new value redraws only what reads it. The
 * lazy column stacks the offline banner, key field, record panel, action items and voice memos in
 * that order. RecordPanel and MemoRow take plain values and callbacks, and taskDetails formats one
 * line used by both the rows and the plain-text export.
 */
package com.example.audiotriage.presentation.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.model.ProcessingStage
import com.example.audiotriage.domain.model.TriageState
import com.example.audiotriage.presentation.viewmodel.AudioTriageViewModel
import java.io.File

// The app's one screen: API key, voice-note recording and triage, action items and saved voice memos.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TaskListScreen(viewModel: AudioTriageViewModel) {
    // Each of these is a StateFlow read as state starting from its current value, so the first
    // frame already shows what the view model holds.
    val uiState by viewModel.uiState.collectAsState()
    val tasks by viewModel.tasks.collectAsState()
    val apiKey by viewModel.apiKey.collectAsState()
    val amplitude by viewModel.amplitude.collectAsState()
    val recordings by viewModel.savedRecordings.collectAsState()
    val playingFile by viewModel.playingFile.collectAsState()
    val isPlaying by viewModel.isPlaying.collectAsState()
    // Kept for exportTasks, which runs outside composition and needs a context to start the
    // chooser.
    val context = LocalContext.current
    // Keyed on apiKey: when the saved key changes, for example after a relaunch, the field resets
    // to it; in between it holds unsaved typing.
    var keyInput by remember(apiKey) { mutableStateOf(apiKey) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsTaskListScreen.workspaceTitle,
                actions = {
                    IconButton(onClick = { exportTasks(context, tasks) }, content = ComposableSingletonsTaskListScreen.exportTaskListIcon)
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The offline banner shows only while no key is saved; isBlank covers both an empty
            // key and a whitespace-only one.
            if (apiKey.isBlank()) {
                item { Card(content = ComposableSingletonsTaskListScreen.offlineModeBanner) }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = keyInput,
                        onValueChange = { keyInput = it },
                        label = { Text("OpenAI API Key") },
                        singleLine = true,
                        modifier = Modifier.weight(1f)
                    )
                    // Trims before saving, so "  abc " is stored as "abc"; the banner then
                    // disappears once apiKey is no longer blank.
                    Button(onClick = { viewModel.saveApiKey(keyInput.trim()) }) { Text("Save Key") }
                }
            }
            item {
                // Method references pass the view model's own start and stop functions as the
                // panel's callbacks.
                RecordPanel(uiState, amplitude, viewModel::startRecording, viewModel::stopRecordingAndTriage)
            }
            item { ComposableSingletonsTaskListScreen.actionItemsHeader() }
            // Keyed by id, so checking or removing one task keeps the other rows' state and
            // position.
            items(tasks, key = { it.id }) { task ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The box shows task.isCompleted, so it flips only after the tasks flow brings
                    // the stored change back.
                    Checkbox(checked = task.isCompleted, onCheckedChange = { viewModel.toggleTask(task.id, it) })
                    Column(Modifier.weight(1f)) {
                        // Completed tasks stay in the list but are struck through.
                        Text(task.text, textDecoration = if (task.isCompleted) TextDecoration.LineThrough else null)
                        Text(taskDetails(task), style = MaterialTheme.typography.bodySmall)
                    }
                    IconButton(onClick = { viewModel.syncToCalendar(task) }, content = ComposableSingletonsTaskListScreen.syncToCalendarIcon)
                    IconButton(onClick = { viewModel.deleteTask(task.id) }, content = ComposableSingletonsTaskListScreen.removeActionItemIcon)
                }
            }
            // The heading appears only when at least one memo is saved.
            if (recordings.isNotEmpty()) {
                item { Text("Voice Memos", fontWeight = FontWeight.Bold) }
            }
            // Keyed by absolute path; the current row is the one whose path equals playingFile.
            items(recordings, key = { it.absolutePath }) { file ->
                MemoRow(file, playingFile == file.absolutePath, isPlaying, viewModel)
            }
        }
    }
}

/**
 * One button toggles between starting and stopping a recording. It is disabled while processing,
 * so no new recording can start during triage.
 */
@Composable
private fun RecordPanel(state: TriageState, amplitude: Float, onStart: () -> Unit, onStop: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Button(onClick = if (state.isRecording) onStop else onStart, enabled = !state.isProcessing) {
                Text(if (state.isRecording) "Stop & Triage" else "Record Voice Note")
            }
            // Shown only while recording. The level bar maps amplitude a to (a + 2) / 12 clamped
            // to 0..1, so 4 gives 0.5, while -5 pins it empty and 15 pins it full.
            if (state.isRecording) {
                // Splits seconds into minutes and zero-padded seconds: 75 gives "Recording 1:15".
                Text("Recording %d:%02d".format(state.durationSeconds / 60, state.durationSeconds % 60))
                // The recognizer's level runs from about -2 to 10 dB.
                LinearProgressIndicator(progress = { ((amplitude + 2f) / 12f).coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
            }
            // Shows the raw enum name, for example "Processing: TRANSCRIBING".
            if (state.isProcessing) {
                Text("Processing: ${state.stage.name}")
            }
            // Lists the last extraction's tasks for as long as the stage stays COMPLETED.
            if (state.stage == ProcessingStage.COMPLETED) {
                Text("Extracted ${state.extractedTasks.size} tasks", fontWeight = FontWeight.Bold)
                state.extractedTasks.forEach { Text("• ${it.text}") }
            }
            // Any error text shows underneath, whatever the stage.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        }
    }
}

/**
 * Every play press calls playAudio with the path, and the label follows the state: a file that
 * isn't current shows Play, the current file shows Pause while playing and Resume while paused,
 * and only the current file gets Stop.
 */
@Composable
private fun MemoRow(file: File, isCurrent: Boolean, isPlaying: Boolean, viewModel: AudioTriageViewModel) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(file.name, Modifier.weight(1f))
        TextButton(onClick = { viewModel.playAudio(file.absolutePath) }) {
            Text(if (!isCurrent) "Play" else if (isPlaying) "Pause" else "Resume")
        }
        if (isCurrent) {
            TextButton(onClick = viewModel::stopAudio) { Text("Stop") }
        }
        IconButton(onClick = { viewModel.deleteRecording(file) }, content = ComposableSingletonsTaskListScreen.deleteVoiceMemoIcon)
    }
}

/**
 * Joins priority, optional deadline and minutes with " · ". listOfNotNull drops a missing
 * deadline, so SOON with no deadline and 90 minutes gives "SOON · 90 min".
 */
private fun taskDetails(task: ActionTask): String =
    listOfNotNull(task.priority.name, task.deadline?.let { "due $it" }, "${task.estimatedMinutes} min").joinToString(" · ")

// Shares the task list as plain text through the system chooser.
private fun exportTasks(context: Context, tasks: List<ActionTask>) {
    // One line per task under a heading line, for example "[ ] Read a novel (SOMEDAY · 30 min)";
    // an empty list still yields the heading.
    val text = tasks.joinToString("\n", prefix = "AudioTriage Task List\n") { task ->
        (if (task.isCompleted) "[x] " else "[ ] ") + task.text + " (" + taskDetails(task) + ")"
    }
    val send = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, "AudioTriage Task List")
        .putExtra(Intent.EXTRA_TEXT, text)
    // The chooser makes the system list every app that accepts text/plain instead of going
    // straight to a default.
    context.startActivity(Intent.createChooser(send, "Export Task List"))
}
