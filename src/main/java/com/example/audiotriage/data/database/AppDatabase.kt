/*
 * Room database at schema version 1 with action_tasks as its only table and no schema export;
 * TaskDao is its one access point.
 */
package com.example.audiotriage.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ActionTaskEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun taskDao(): TaskDao
}
