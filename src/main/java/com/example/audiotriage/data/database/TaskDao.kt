/*
 * Room queries on action_tasks: a Flow of every row that emits again when the table changes, an
 * insert that replaces any row with the same id, and an update and a delete by id.
 */
package com.example.audiotriage.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TaskDao {
    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM action_tasks")
    fun getAllTasks(): Flow<List<ActionTaskEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTask(task: ActionTaskEntity)

    /**
     * An id that matches no row changes nothing and raises no error.
     */
    @Query("UPDATE action_tasks SET isCompleted = :completed WHERE id = :id")
    suspend fun updateTaskStatus(id: String, completed: Boolean)

    @Query("DELETE FROM action_tasks WHERE id = :id")
    suspend fun deleteTask(id: String)
}
