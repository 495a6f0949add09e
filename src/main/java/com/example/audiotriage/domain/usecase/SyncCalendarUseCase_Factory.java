/*
 * Supplies SyncCalendarUseCase instances to Dagger: each get() call pulls a TaskRepository from
 * the held provider and builds a fresh use case through newInstance, so no instance is cached
 * here.
 */
package com.example.audiotriage.domain.usecase;

import com.example.audiotriage.domain.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SyncCalendarUseCase_Factory implements Factory<SyncCalendarUseCase> {
  private final Provider<TaskRepository> repositoryProvider;

  private SyncCalendarUseCase_Factory(Provider<TaskRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SyncCalendarUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static SyncCalendarUseCase_Factory create(Provider<TaskRepository> repositoryProvider) {
    return new SyncCalendarUseCase_Factory(repositoryProvider);
  }

  /**
   * Builds the use case directly from an already obtained repository, without going through any
   * provider.
   */
  public static SyncCalendarUseCase newInstance(TaskRepository repository) {
    return new SyncCalendarUseCase(repository);
  }
}
