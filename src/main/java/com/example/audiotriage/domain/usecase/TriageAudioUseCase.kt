/*
 * Lets callers triage a recording as useCase(path). The list comes straight from the repository
 * and is empty when the file is missing or no tasks are found.
 */
package com.example.audiotriage.domain.usecase

import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.repository.TaskRepository
import javax.inject.Inject

class TriageAudioUseCase @Inject constructor(private val repository: TaskRepository) {
    suspend operator fun invoke(recordingPath: String): List<ActionTask> =
        repository.parseTasksFromAudio(recordingPath)
}
