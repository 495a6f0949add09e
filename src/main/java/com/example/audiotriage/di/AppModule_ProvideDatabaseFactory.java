/*
 * Dagger factory for the database binding. get pulls a Context from its provider and calls the
 * module's provideDatabase, rejecting a null result. Each get builds a new database; the
 * @Singleton scope comes from the component that wraps this factory. The static provideDatabase
 * lets callers reach the module without a factory instance.
 */
package com.example.audiotriage.di;

import android.content.Context;

import com.example.audiotriage.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideDatabase(Context context) {
    // checkNotNullFromProvides throws if the module returns null, because the binding is not
    // nullable.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabase(context));
  }
}
