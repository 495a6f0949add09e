/*
 * Supplies TriageAudioUseCase instances to Dagger: each get() call pulls a TaskRepository from the
 * held provider and builds a fresh use case through newInstance, so no instance is cached here.
 */
package com.example.audiotriage.domain.usecase;

import com.example.audiotriage.domain.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TriageAudioUseCase_Factory implements Factory<TriageAudioUseCase> {
  private final Provider<TaskRepository> repositoryProvider;

  private TriageAudioUseCase_Factory(Provider<TaskRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TriageAudioUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static TriageAudioUseCase_Factory create(Provider<TaskRepository> repositoryProvider) {
    return new TriageAudioUseCase_Factory(repositoryProvider);
  }

  /**
   * Builds the use case directly from an already obtained repository, without going through any
   * provider.
   */
  public static TriageAudioUseCase newInstance(TaskRepository repository) {
    return new TriageAudioUseCase(repository);
  }
}
