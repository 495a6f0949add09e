package com.example.audiotriage

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.repository.TaskRepository
import com.example.audiotriage.presentation.viewmodel.AudioTriageViewModel
import com.example.audiotriage.widget.TodayTasksWidget
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

// Runs the main looper, in steps of virtual time, while Room and Dispatchers.IO work on their own threads.
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}

// Starts MainActivity as the launcher does and returns the ViewModel that Hilt made for its screen.
fun launchApp(): Pair<ActivityScenario<MainActivity>, AudioTriageViewModel> {
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    lateinit var viewModel: AudioTriageViewModel
    scenario.onActivity { viewModel = ViewModelProvider(it)[AudioTriageViewModel::class.java] }
    return scenario to viewModel
}

// The app's singleton repository, from the component that AudioTriageApplication built.
fun appRepository(): TaskRepository = EntryPointAccessors
    .fromApplication(ApplicationProvider.getApplicationContext(), TodayTasksWidget.WidgetEntryPoint::class.java)
    .taskRepository()

fun storedTasks(): List<ActionTask> = runBlocking { appRepository().getTasks().first() }

// A task's parsed fields, for comparing parser output in one assertion.
fun summary(tasks: List<ActionTask>) = tasks.map { listOf(it.text, it.priority, it.deadline, it.estimatedMinutes) }
