/*
 * The single data boundary for tasks, the API key, entitlement, audio triage and calendar sync.
 * The use cases and the widget reach data only through it, and the widget reads one snapshot of
 * getTasks with first().
 */
package com.example.audiotriage.domain.repository

import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.model.EntitlementState
import kotlinx.coroutines.flow.Flow

interface TaskRepository {
    /**
     * The tests set this before a failing upload and get tasks parsed from it, so it feeds the
     * fallback when cloud transcription fails.
     */
    var lastRecordedTranscript: String
    fun getTasks(): Flow<List<ActionTask>>
    suspend fun insertTask(task: ActionTask)
    suspend fun updateTaskStatus(id: String, completed: Boolean)
    suspend fun deleteTask(id: String)
    fun getEntitlementState(): Flow<EntitlementState>
    suspend fun purchasePremium(): Boolean
    fun getApiKey(): Flow<String>
    suspend fun saveApiKey(key: String)
    suspend fun parseTasksFromAudio(recordingPath: String): List<ActionTask>
    /**
     * Returns false and inserts nothing for a task without a deadline, as the calendar test shows.
     */
    suspend fun syncTaskToSystemCalendar(task: ActionTask): Boolean
}
