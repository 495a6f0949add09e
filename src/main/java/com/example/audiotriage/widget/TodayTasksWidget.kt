/*
 * Builds one RemoteViews from a single blocking read of the repository and pushes it to every
 * widget instance. The repository comes from the singleton component through an entry point,
 * because nothing injects this provider. Today is formatted as yyyy-MM-dd, so it can be compared
 * with task deadlines as plain strings.
 */
package com.example.audiotriage.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.example.audiotriage.R
import com.example.audiotriage.domain.model.Priority
import com.example.audiotriage.domain.repository.TaskRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

// Home-screen widget: up to three open tasks that are due today or URGENT (must be completed today).
class TodayTasksWidget : AppWidgetProvider() {

    /**
     * Entry point into the singleton component that exposes the same TaskRepository binding the
     * app injects.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WidgetEntryPoint {
        fun taskRepository(): TaskRepository
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val repository = EntryPointAccessors.fromApplication(context, WidgetEntryPoint::class.java).taskRepository()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // first() takes one snapshot and ends collection, so the update stays unsubscribed;
        // runBlocking waits for it on the calling thread.
        val todayTasks = runBlocking { repository.getTasks().first() }
            .filter { !it.isCompleted && (it.deadline == today || it.priority == Priority.URGENT) }
            .take(3)

        val views = RemoteViews(context.packageName, R.layout.widget_layout)
        views.setTextViewText(R.id.widget_title, "Today's Tasks")
        // Slots without a task get empty text, which clears lines left from an earlier update:
        // with one match, task2 and task3 are blanked.
        listOf(R.id.task1, R.id.task2, R.id.task3).forEachIndexed { index, viewId ->
            views.setTextViewText(viewId, todayTasks.getOrNull(index)?.let { "• ${it.text}" } ?: "")
        }
        // Every id gets the same views, so all instances show the same tasks.
        for (appWidgetId in appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
