/*
 * Supplies TaskRepository by taking a TaskRepositoryImpl from the stored provider and passing it
 * to AppModule.provideRepository. A null result is rejected. Any caching or scoping of the
 * implementation depends on that provider.
 */
package com.example.audiotriage.di;

import com.example.audiotriage.data.repository.TaskRepositoryImpl;
import com.example.audiotriage.domain.repository.TaskRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideRepositoryFactory implements Factory<TaskRepository> {
  private final Provider<TaskRepositoryImpl> implProvider;

  private AppModule_ProvideRepositoryFactory(Provider<TaskRepositoryImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public TaskRepository get() {
    // The implementation is fetched first, on every get call.
    return provideRepository(implProvider.get());
  }

  public static AppModule_ProvideRepositoryFactory create(
      Provider<TaskRepositoryImpl> implProvider) {
    return new AppModule_ProvideRepositoryFactory(implProvider);
  }

  public static TaskRepository provideRepository(TaskRepositoryImpl impl) {
    // The module turns the concrete implementation into a TaskRepository. A null return throws
    // here instead of surfacing later at the injection site.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRepository(impl));
  }
}
