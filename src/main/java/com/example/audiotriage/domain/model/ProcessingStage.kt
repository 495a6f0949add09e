/*
 * Steps of triage; the screen shows the stage name while processing and the results at COMPLETED.
 */
package com.example.audiotriage.domain.model

enum class ProcessingStage { IDLE, RECORDING, TRANSCRIBING, EXTRACTING, SYNCING, COMPLETED }
