/*
 * Builds a TaskRepositoryImpl from three providers: TaskDao, OpenAiApi and Context. create only
 * stores the providers. Each get asks every provider for a value and hands the three to
 * newInstance, which calls the constructor. The factory caches nothing, so each get builds a new
 * repository.
 */
package com.example.audiotriage.data.repository;

import android.content.Context;

import com.example.audiotriage.data.api.OpenAiApi;
import com.example.audiotriage.data.database.TaskDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TaskRepositoryImpl_Factory implements Factory<TaskRepositoryImpl> {
  private final Provider<TaskDao> taskDaoProvider;

  private final Provider<OpenAiApi> openAiApiProvider;

  private final Provider<Context> contextProvider;

  private TaskRepositoryImpl_Factory(Provider<TaskDao> taskDaoProvider,
      Provider<OpenAiApi> openAiApiProvider, Provider<Context> contextProvider) {
    this.taskDaoProvider = taskDaoProvider;
    this.openAiApiProvider = openAiApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TaskRepositoryImpl get() {
    // The providers are read in constructor order: DAO, API, then context.
    return newInstance(taskDaoProvider.get(), openAiApiProvider.get(), contextProvider.get());
  }

  public static TaskRepositoryImpl_Factory create(Provider<TaskDao> taskDaoProvider,
      Provider<OpenAiApi> openAiApiProvider, Provider<Context> contextProvider) {
    return new TaskRepositoryImpl_Factory(taskDaoProvider, openAiApiProvider, contextProvider);
  }

  /**
   * Static entry for callers that already hold the three dependencies and skip the providers.
   */
  public static TaskRepositoryImpl newInstance(TaskDao taskDao, OpenAiApi openAiApi,
      Context context) {
    return new TaskRepositoryImpl(taskDao, openAiApi, context);
  }
}
