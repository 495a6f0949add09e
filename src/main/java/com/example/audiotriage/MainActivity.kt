/*
 * Entry activity. It asks for microphone and calendar access, then shows TaskListScreen with an
 * AudioTriageViewModel scoped to this activity, so the same instance survives configuration
 * changes.
 */
package com.example.audiotriage

import android.Manifest
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import com.example.audiotriage.presentation.ui.screens.TaskListScreen
import com.example.audiotriage.presentation.viewmodel.AudioTriageViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Resolved on first access, inside setContent, through the factory the base class returns, so
     * the view model can take injected dependencies.
     */
    private val viewModel: AudioTriageViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come first, because injection and the view model's saved-state setup happen inside
        // it.
        super.onCreate(savedInstanceState)
        // The microphone records voice notes; the calendar takes synced action items.
        requestPermissions(
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            0
        )
        setContent {
            MaterialTheme {
                TaskListScreen(viewModel)
            }
        }
    }
}
