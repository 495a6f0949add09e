/*
 * Builds AudioTriageViewModel for Dagger from four providers: a task repository, the triage and
 * calendar-sync use cases, and an Android Context. get() resolves every provider at call time and
 * hands the results to newInstance, which calls the view model constructor. Because the
 * constructor is private, create() is the only way to obtain a factory.
 */
package com.example.audiotriage.presentation.viewmodel;

import android.content.Context;

import com.example.audiotriage.domain.repository.TaskRepository;
import com.example.audiotriage.domain.usecase.SyncCalendarUseCase;
import com.example.audiotriage.domain.usecase.TriageAudioUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AudioTriageViewModel_Factory implements Factory<AudioTriageViewModel> {
  private final Provider<TaskRepository> repositoryProvider;

  private final Provider<TriageAudioUseCase> triageAudioUseCaseProvider;

  private final Provider<SyncCalendarUseCase> syncCalendarUseCaseProvider;

  private final Provider<Context> contextProvider;

  private AudioTriageViewModel_Factory(Provider<TaskRepository> repositoryProvider,
      Provider<TriageAudioUseCase> triageAudioUseCaseProvider,
      Provider<SyncCalendarUseCase> syncCalendarUseCaseProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.triageAudioUseCaseProvider = triageAudioUseCaseProvider;
    this.syncCalendarUseCaseProvider = syncCalendarUseCaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioTriageViewModel get() {
    // Providers are queried in constructor-argument order on every call, so each new view model
    // receives whatever the providers return at that moment; any reuse of instances depends on the
    // providers themselves.
    return newInstance(repositoryProvider.get(), triageAudioUseCaseProvider.get(), syncCalendarUseCaseProvider.get(), contextProvider.get());
  }

  public static AudioTriageViewModel_Factory create(
      Provider<TaskRepository> repositoryProvider,
      Provider<TriageAudioUseCase> triageAudioUseCaseProvider,
      Provider<SyncCalendarUseCase> syncCalendarUseCaseProvider,
      Provider<Context> contextProvider) {
    return new AudioTriageViewModel_Factory(repositoryProvider, triageAudioUseCaseProvider, syncCalendarUseCaseProvider, contextProvider);
  }

  /**
   * Lets callers, such as tests, build the view model by passing the four dependencies directly.
   */
  public static AudioTriageViewModel newInstance(TaskRepository repository,
      TriageAudioUseCase triageAudioUseCase, SyncCalendarUseCase syncCalendarUseCase,
      Context context) {
    return new AudioTriageViewModel(repository, triageAudioUseCase, syncCalendarUseCase, context);
  }
}
