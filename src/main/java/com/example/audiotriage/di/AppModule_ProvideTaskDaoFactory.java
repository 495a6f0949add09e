/*
 * Dagger factory for the TaskDao binding. get asks its provider for the database and returns that
 * database's DAO through AppModule.provideTaskDao. No scope is applied here, so every get repeats
 * the call against whichever database provider the component passed to create.
 */
package com.example.audiotriage.di;

import com.example.audiotriage.data.database.AppDatabase;
import com.example.audiotriage.data.database.TaskDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideTaskDaoFactory implements Factory<TaskDao> {
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_ProvideTaskDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TaskDao get() {
    return provideTaskDao(databaseProvider.get());
  }

  public static AppModule_ProvideTaskDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideTaskDaoFactory(databaseProvider);
  }

  public static TaskDao provideTaskDao(AppDatabase database) {
    // INSTANCE is AppModule's Kotlin object instance; a null DAO makes checkNotNullFromProvides
    // throw.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTaskDao(database));
  }
}
