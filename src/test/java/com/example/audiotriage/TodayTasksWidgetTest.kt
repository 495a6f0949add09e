package com.example.audiotriage

import android.appwidget.AppWidgetManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.model.Priority
import com.example.audiotriage.widget.TodayTasksWidget
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

// The home screen (Robolectric's AppWidgetManager) asks the widget to fill from the app's database.
@RunWith(AndroidJUnit4::class)
class TodayTasksWidgetTest {
    @Test
    fun showsOpenTasksDueToday() {
        val today = LocalDate.now().toString()
        runBlocking {
            listOf(
                ActionTask(text = "Call the plumber", priority = Priority.SOON, deadline = today, estimatedMinutes = 10),
                ActionTask(text = "Renew passport", priority = Priority.URGENT, deadline = null, estimatedMinutes = 20),
                ActionTask(text = "Plan the party", priority = Priority.SOON, deadline = null, estimatedMinutes = 60),
                ActionTask(text = "Pay rent", priority = Priority.URGENT, deadline = today, estimatedMinutes = 5, isCompleted = true)
            ).forEach { appRepository().insertTask(it) }
        }
        val home = shadowOf(AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext()))
        val widget = home.getViewFor(home.createWidget(TodayTasksWidget::class.java, R.layout.widget_layout))

        val shown = listOf(R.id.widget_title, R.id.task1, R.id.task2, R.id.task3).map { widget.findViewById<TextView>(it)!!.text.toString() }
        assertEquals(listOf("Today's Tasks", "• Call the plumber", "• Renew passport", ""), shown)
    }
}
