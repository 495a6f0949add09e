/*
 * Lets callers sync a task as useCase(task), passing the repository's Boolean result through
 * unchanged.
 */
package com.example.audiotriage.domain.usecase

import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.repository.TaskRepository
import javax.inject.Inject

class SyncCalendarUseCase @Inject constructor(private val repository: TaskRepository) {
    suspend operator fun invoke(task: ActionTask): Boolean = repository.syncTaskToSystemCalendar(task)
}
