/*
 * Singleton bindings: one Retrofit client, one Room database file, a DAO taken from that database,
 * and TaskRepositoryImpl bound as TaskRepository. The base URL property is read only when the
 * client is first built; because the client is a singleton, changing the property afterwards does
 * not move a client that already exists.
 */
package com.example.audiotriage.di

import android.content.Context
import androidx.room.Room
import com.example.audiotriage.data.api.OpenAiApi
import com.example.audiotriage.data.database.AppDatabase
import com.example.audiotriage.data.database.TaskDao
import com.example.audiotriage.data.repository.TaskRepositoryImpl
import com.example.audiotriage.domain.repository.TaskRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    // The system property openai.base.url points the client at another server, such as the stand-in in stubs/.
    @Provides
    @Singleton
    fun provideOpenAiApi(): OpenAiApi = Retrofit.Builder()
        .baseUrl(System.getProperty("openai.base.url", "https://api.openai.com/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(OpenAiApi::class.java)

    /**
     * Singleton, so the whole app shares one database instance and its change tracking; the file
     * name fixes where rows persist between launches.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "audiotriage.db").build()

    /**
     * Unscoped, but every call reads from the one singleton database.
     */
    @Provides
    fun provideTaskDao(database: AppDatabase): TaskDao = database.taskDao()

    /**
     * Lets the use cases and the widget depend on TaskRepository while Dagger builds
     * TaskRepositoryImpl through its constructor.
     */
    @Provides
    fun provideRepository(impl: TaskRepositoryImpl): TaskRepository = impl
}
