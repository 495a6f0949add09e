/*
 * Supplies the OpenAiApi by delegating to AppModule.INSTANCE.provideOpenAiApi and rejecting a null
 * result.
 */
package com.example.audiotriage.di;

import com.example.audiotriage.data.api.OpenAiApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideOpenAiApiFactory implements Factory<OpenAiApi> {
  @Override
  public OpenAiApi get() {
    return provideOpenAiApi();
  }

  public static AppModule_ProvideOpenAiApiFactory create() {
    // The factory needs no inputs, so the holder class creates one shared instance lazily on first
    // use.
    return InstanceHolder.INSTANCE;
  }

  public static OpenAiApi provideOpenAiApi() {
    // checkNotNullFromProvides throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOpenAiApi());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideOpenAiApiFactory INSTANCE = new AppModule_ProvideOpenAiApiFactory();
  }
}
