/*
 * Injection hook that lets a component fill the injected members of an AudioTriageApplication.
 */
package com.example.audiotriage;

public interface AudioTriageApplication_GeneratedInjector {
  void injectAudioTriageApplication(AudioTriageApplication audioTriageApplication);
}
