/*
 * Room row for one action item in action_tasks. Priority is stored as text, and id is the primary
 * key that a replacing insert matches on.
 */
package com.example.audiotriage.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "action_tasks")
data class ActionTaskEntity(
    @PrimaryKey val id: String,
    val text: String,
    val priority: String,
    val deadline: String?,
    val estimatedMinutes: Int,
    val isCompleted: Boolean
)
