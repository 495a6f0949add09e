/*
 * Records voice notes to timestamped .m4a files under the app's files directory while the platform
 * speech recognizer listens in parallel. When recording stops, it runs the triage use case on the
 * file, writes a .txt transcript beside it and steps the UI through processing stages. It also
 * plays back and deletes saved recordings, and passes task, calendar, purchase and API key actions
 * to the repository. The repository's lastRecordedTranscript is shared state: startRecording
 * clears it, recognizer callbacks write it, and stopRecordingAndTriage reads it.
 * stopRecordingAndTriage relies on the recordingPath that a successful startRecording put into the
 * state.
 */
package com.example.audiotriage.presentation.viewmodel

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.audiotriage.data.audio.AudioRecorder
import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.model.EntitlementState
import com.example.audiotriage.domain.model.ProcessingStage
import com.example.audiotriage.domain.model.TriageState
import com.example.audiotriage.domain.repository.TaskRepository
import com.example.audiotriage.domain.usecase.SyncCalendarUseCase
import com.example.audiotriage.domain.usecase.TriageAudioUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AudioTriageViewModel @Inject constructor(
    private val repository: TaskRepository,
    private val triageAudioUseCase: TriageAudioUseCase,
    private val syncCalendarUseCase: SyncCalendarUseCase,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(TriageState())
    val uiState: StateFlow<TriageState> = _uiState.asStateFlow()

    private val _tasks = MutableStateFlow<List<ActionTask>>(emptyList())
    val tasks: StateFlow<List<ActionTask>> = _tasks.asStateFlow()

    /**
     * Starts as Pro and holds that value until the repository's entitlement flow emits its first
     * state.
     */
    private val _entitlement = MutableStateFlow<EntitlementState>(EntitlementState.Pro)
    val entitlement: StateFlow<EntitlementState> = _entitlement.asStateFlow()

    /**
     * Empty until the repository's key flow emits; saveApiKey only writes to the repository and
     * relies on that flow to update this value.
     */
    private val _apiKey = MutableStateFlow("")
    val apiKey: StateFlow<String> = _apiKey.asStateFlow()

    /**
     * Fed by the speech recognizer's onRmsChanged callback in dB, not by audioRecorder, so it
     * stays at its last value when recognition is unavailable.
     */
    private val _amplitude = MutableStateFlow(0f)
    val amplitude: StateFlow<Float> = _amplitude.asStateFlow()

    /**
     * Assigned inside the coroutine that creates the recognizer; null whenever no recognizer is
     * listening.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    private var recordTimerJob: Job? = null

    private val audioRecorder = AudioRecorder(context)

    // Playback Support fields
    private var mediaPlayer: MediaPlayer? = null
    private val _playingFile = MutableStateFlow<String?>(null)
    val playingFile: StateFlow<String?> = _playingFile.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    // Saved recordings directory list
    private val _savedRecordings = MutableStateFlow<List<File>>(emptyList())
    val savedRecordings: StateFlow<List<File>> = _savedRecordings.asStateFlow()

    /**
     * Tasks and the recordings list load first, then two long-lived collectors mirror the
     * entitlement and API key flows for the ViewModel's lifetime.
     */
    init {
        loadTasks()
        loadSavedRecordings()
        viewModelScope.launch {
            repository.getEntitlementState().collect { state ->
                _entitlement.value = state
            }
        }
        viewModelScope.launch {
            repository.getApiKey().collect { key ->
                _apiKey.value = key
            }
        }
    }

    /**
     * Each call launches another collector on viewModelScope that copies every emitted task list
     * into _tasks.
     */
    fun loadTasks() {
        viewModelScope.launch {
            repository.getTasks().collect { fetchedTasks ->
                _tasks.value = fetchedTasks
            }
        }
    }

    /**
     * mkdirs lets a first run list an empty directory; a null from listFiles becomes an empty
     * list, and only .m4a files are kept, newest lastModified first.
     */
    fun loadSavedRecordings() {
        val dir = File(context.filesDir, "recordings")
        dir.mkdirs()
        val files = dir.listFiles { _, name -> name.endsWith(".m4a") }?.toList() ?: emptyList()
        _savedRecordings.value = files.sortedByDescending { it.lastModified() }
    }

    fun startRecording() {
        // The timestamp has one-second resolution, so two starts within the same second produce
        // the same file name.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val dir = File(context.filesDir, "recordings")
        dir.mkdirs()
        val outputFile = File(dir, "VoiceNote_$timestamp.m4a")

        try {
            audioRecorder.start(outputFile)

            // State moves to RECORDING only after audioRecorder.start returns without throwing,
            // and the duration resets to 0.
            _uiState.value = _uiState.value.copy(
                isRecording = true,
                recordingPath = outputFile.absolutePath,
                durationSeconds = 0,
                stage = ProcessingStage.RECORDING
            )

            // Cleared so a transcript left from the previous note cannot be written into this
            // note's companion file.
            repository.lastRecordedTranscript = ""

            // Start speech recognition listener to catch words in parallel
            startSpeechRecognizer()

            // Start duration timer loop
            recordTimerJob = viewModelScope.launch {
                // Ticks once a second while isRecording is true; after 65 ticks durationSeconds is
                // 65. stopRecordingAndTriage cancels this job before it clears isRecording.
                while (_uiState.value.isRecording) {
                    delay(1000)
                    _uiState.value = _uiState.value.copy(
                        durationSeconds = _uiState.value.durationSeconds + 1
                    )
                }
            }
        } catch (e: Exception) {
            // On failure, neither the recognizer nor the timer starts, and only error is set on
            // the state.
            e.printStackTrace()
            _uiState.value = _uiState.value.copy(
                error = "Recording initialization failed: ${e.message}"
            )
        }
    }

    fun stopRecordingAndTriage() {
        // Timer, recorder and recognizer are stopped before the path is read, so they stop even
        // when no path was recorded.
        recordTimerJob?.cancel()
        audioRecorder.stop()
        stopSpeechRecognizer()

        val path = _uiState.value.recordingPath ?: return

        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                isRecording = false,
                isProcessing = true,
                stage = ProcessingStage.TRANSCRIBING
            )

            // Run triage flow
            delay(1000)
            // EXTRACTING appears after a one-second TRANSCRIBING pause, before the triage use case
            // runs on the recorded path.
            _uiState.value = _uiState.value.copy(stage = ProcessingStage.EXTRACTING)

            val triageResults = triageAudioUseCase(path)

            // Transcript captured by the speech recognizer
            val actualTranscript = repository.lastRecordedTranscript

            // Save a text transcription companion file next to the .m4a file
            val companionFile = File(path.replace(".m4a", ".txt"))
            // The companion path replaces each ".m4a" in the path, so VoiceNote_x.m4a becomes
            // VoiceNote_x.txt. A blank transcript writes a placeholder text instead, and a write
            // failure is only logged.
            try {
                companionFile.writeText(
                    if (actualTranscript.isNotBlank()) actualTranscript else "Could not capture transcription."
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // SYNCING is shown for 800 ms before COMPLETED publishes the triage results as
            // extractedTasks.
            _uiState.value = _uiState.value.copy(stage = ProcessingStage.SYNCING)
            delay(800)

            _uiState.value = _uiState.value.copy(
                isProcessing = false,
                stage = ProcessingStage.COMPLETED,
                extractedTasks = triageResults
            )

            // Reloading picks up tasks and the recording that the triage run produced.
            loadTasks()
            loadSavedRecordings() // Reload list to show completed audio notes
        }
    }

    /**
     * Tapping the playing path toggles pause and resume; tapping any other path replaces the
     * player.
     */
    fun playAudio(path: String) {
        viewModelScope.launch {
            try {
                // After the completion listener clears _playingFile, tapping the same path again
                // takes the else branch and builds a fresh player.
                if (_playingFile.value == path) {
                    // Toggle pause/play if the same file is selected
                    if (mediaPlayer?.isPlaying == true) {
                        mediaPlayer?.pause()
                        _isPlaying.value = false
                    } else {
                        mediaPlayer?.start()
                        _isPlaying.value = true
                    }
                } else {
                    // Stop and release any existing media player
                    stopAudio()

                    // Setup a fresh new instance of MediaPlayer
                    val player = MediaPlayer()
                    // If setDataSource or prepare throws, the new player is released and the
                    // exception is rethrown to the outer catch, which logs it; stopAudio has
                    // already cleared the state.
                    try {
                        player.setDataSource(path)
                        player.prepare()
                    } catch (e: Exception) {
                        player.release()
                        throw e
                    }
                    player.setOnCompletionListener {
                        _isPlaying.value = false
                        _playingFile.value = null
                    }
                    player.start()

                    // The player and state flows are set only after start succeeds.
                    mediaPlayer = player
                    _playingFile.value = path
                    _isPlaying.value = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * With no player, the nullable calls are skipped and only the two flows reset.
     */
    fun stopAudio() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        _isPlaying.value = false
        _playingFile.value = null
    }

    /**
     * A file being played is stopped first so its player is released before deletion; the result
     * of file.delete is not checked.
     */
    fun deleteRecording(file: File) {
        viewModelScope.launch {
            if (_playingFile.value == file.absolutePath) {
                stopAudio()
            }
            file.delete()
            // Delete transcription text companion file too
            val txt = File(file.absolutePath.replace(".m4a", ".txt"))
            if (txt.exists()) {
                txt.delete()
            }
            loadSavedRecordings()
        }
    }

    /**
     * After the update, loadTasks starts another collection to refresh _tasks.
     */
    fun toggleTask(id: String, completed: Boolean) {
        viewModelScope.launch {
            repository.updateTaskStatus(id, completed)
            loadTasks()
        }
    }

    fun deleteTask(id: String) {
        viewModelScope.launch {
            repository.deleteTask(id)
            loadTasks()
        }
    }

    /**
     * The use case's result is not read, and uiState is not updated.
     */
    fun syncToCalendar(task: ActionTask) {
        viewModelScope.launch {
            syncCalendarUseCase(task)
        }
    }

    fun purchasePremium() {
        viewModelScope.launch {
            repository.purchasePremium()
        }
    }

    fun saveApiKey(key: String) {
        viewModelScope.launch {
            repository.saveApiKey(key)
        }
    }

    /**
     * When recognition is unavailable, this returns at once, lastRecordedTranscript stays empty,
     * and the companion file gets the placeholder text.
     */
    private fun startSpeechRecognizer() {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) return

        viewModelScope.launch {
            val recognizer = SpeechRecognizer.createSpeechRecognizer(context)
            recognizer.setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle?) {}
                override fun onBeginningOfSpeech() {}
                override fun onRmsChanged(rmsdB: Float) {
                    // Expose the speech level for the live waveform
                    _amplitude.value = rmsdB
                }
                override fun onBufferReceived(buffer: ByteArray?) {}
                override fun onEndOfSpeech() {}
                // Errors are ignored, so the transcript keeps whatever the last result wrote.
                override fun onError(error: Int) {}
                override fun onResults(results: Bundle?) {
                    // Each final or partial result replaces the transcript with its first
                    // candidate rather than appending, so only the latest text is kept.
                    val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    if (!matches.isNullOrEmpty()) {
                        repository.lastRecordedTranscript = matches[0]
                    }
                }
                override fun onPartialResults(partialResults: Bundle?) {
                    val matches = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    if (!matches.isNullOrEmpty()) {
                        repository.lastRecordedTranscript = matches[0]
                    }
                }
                override fun onEvent(eventType: Int, params: Bundle?) {}
            })

            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                // Partial results are requested so onPartialResults updates the transcript while
                // the user speaks.
                putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            }

            recognizer.startListening(intent)
            speechRecognizer = recognizer
        }
    }

    /**
     * Setting the field to null makes later calls, such as the one in onCleared, do nothing.
     */
    private fun stopSpeechRecognizer() {
        speechRecognizer?.stopListening()
        speechRecognizer?.destroy()
        speechRecognizer = null
    }

    /**
     * Releases the recorder, recognizer and media player when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        audioRecorder.stop()
        stopSpeechRecognizer()
        stopAudio() // clean up playing instance
    }
}
