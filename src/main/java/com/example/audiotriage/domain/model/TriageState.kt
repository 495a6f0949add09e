/*
 * The state the record panel draws: recording flag and elapsed seconds, processing flag and stage,
 * the last extraction's tasks and any error text. The defaults describe an idle screen.
 */
package com.example.audiotriage.domain.model

data class TriageState(
    val isRecording: Boolean = false,
    val isProcessing: Boolean = false,
    val recordingPath: String? = null,
    val durationSeconds: Int = 0,
    val stage: ProcessingStage = ProcessingStage.IDLE,
    val extractedTasks: List<ActionTask> = emptyList(),
    val error: String? = null
)
