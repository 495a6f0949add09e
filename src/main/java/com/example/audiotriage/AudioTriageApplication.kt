/*
 * Application class whose @HiltAndroidApp base builds the app-wide component and injects it when
 * the app starts.
 */
package com.example.audiotriage

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class AudioTriageApplication : Hilt_AudioTriageApplication()
