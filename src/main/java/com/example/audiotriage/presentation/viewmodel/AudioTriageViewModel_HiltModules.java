/*
 * Declares two Dagger modules that register AudioTriageViewModel in Hilt's view model maps under a
 * lazily resolved class key. BindsModule maps that key to the view model as a ViewModel, and
 * KeyModule puts the same key into the key set with the value true.
 */
package com.example.audiotriage.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AudioTriageViewModel_HiltModules {
  private AudioTriageViewModel_HiltModules() {}

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(AudioTriageViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AudioTriageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(AudioTriageViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
