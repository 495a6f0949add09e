/*
 * Holds the fully qualified class name that serves as KeyModule's lazy map key.
 */
package com.example.audiotriage.presentation.viewmodel;

public final class AudioTriageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.example.audiotriage.presentation.viewmodel.AudioTriageViewModel";

  static AudioTriageViewModel keepFieldType;
}
