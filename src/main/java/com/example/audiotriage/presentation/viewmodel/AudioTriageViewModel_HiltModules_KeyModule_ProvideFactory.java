/*
 * Supplies KeyModule's boolean to Dagger: get() and the static provide() both delegate to
 * KeyModule.provide(), and create() returns one shared instance.
 */
package com.example.audiotriage.presentation.viewmodel;

import dagger.internal.Factory;

public final class AudioTriageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AudioTriageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AudioTriageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the shared instance until create() first runs and relies on
   * JVM class initialization to do it once.
   */
  private static final class InstanceHolder {
    static final AudioTriageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AudioTriageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
