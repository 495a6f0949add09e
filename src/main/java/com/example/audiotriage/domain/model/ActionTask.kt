/*
 * Domain form of an action item. A new task gets a random UUID string as its id unless one is
 * given, and it starts uncompleted.
 */
package com.example.audiotriage.domain.model

import java.util.UUID

data class ActionTask(
    val id: String = UUID.randomUUID().toString(),
    val text: String,
    val priority: Priority,
    val deadline: String?,
    val estimatedMinutes: Int,
    val isCompleted: Boolean = false
)
