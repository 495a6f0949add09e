/*
 * Repository that keeps action tasks in a local database, turns a recorded audio file into tasks,
 * and can copy a task into the device calendar. Audio goes to a remote transcription call, then to
 * a chat request that must return a JSON object holding a task array. When no API key is stored,
 * or a remote step throws, a keyword-based local parser splits the transcript into tasks instead.
 * Every task list produced this way is inserted into the database before it is returned. The
 * stored key and the last transcript are shared state that the parsing path reads on every call.
 */
package com.example.audiotriage.data.repository

import android.content.Context
import android.provider.CalendarContract

import com.example.audiotriage.data.api.GptMessage
import com.example.audiotriage.data.api.GptRequest
import com.example.audiotriage.data.api.GptResponseFormat
import com.example.audiotriage.data.api.OpenAiApi
import com.example.audiotriage.data.database.ActionTaskEntity
import com.example.audiotriage.data.database.TaskDao
import com.example.audiotriage.domain.model.ActionTask
import com.example.audiotriage.domain.model.EntitlementState
import com.example.audiotriage.domain.model.Priority
import com.example.audiotriage.domain.repository.TaskRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

@Singleton
class TaskRepositoryImpl @Inject constructor(
    private val taskDao: TaskDao,
    private val openAiApi: OpenAiApi,
    @ApplicationContext private val context: Context
) : TaskRepository {

    // API key persisted in SharedPreferences
    private val prefs = context.getSharedPreferences("audiotriage_prefs", Context.MODE_PRIVATE)
    /**
     * Loaded once from preferences at construction and kept in sync by saveApiKey, so readers see
     * the new key without reloading preferences; a missing entry becomes an empty string, which
     * parseTasksFromAudio treats as no key.
     */
    private val apiKeyFlow = MutableStateFlow<String>(prefs.getString("openai_api_key", "") ?: "")

    // Last transcript, used by the local fallback parser
    override var lastRecordedTranscript: String = ""

    override fun getTasks(): Flow<List<ActionTask>> {
        // Re-maps the whole list on every database emission; Priority.valueOf throws for a stored
        // name that is not an enum constant, which insertTask avoids by always storing
        // priority.name.
        return taskDao.getAllTasks().map { entities ->
            entities.map { entity ->
                ActionTask(
                    id = entity.id,
                    text = entity.text,
                    priority = Priority.valueOf(entity.priority),
                    deadline = entity.deadline,
                    estimatedMinutes = entity.estimatedMinutes,
                    isCompleted = entity.isCompleted
                )
            }
        }
    }

    override suspend fun insertTask(task: ActionTask) {
        // Priority is stored as its enum name so getTasks can rebuild it with Priority.valueOf.
        val entity = ActionTaskEntity(
            id = task.id,
            text = task.text,
            priority = task.priority.name,
            deadline = task.deadline,
            estimatedMinutes = task.estimatedMinutes,
            isCompleted = task.isCompleted
        )
        taskDao.insertTask(entity)
    }

    override suspend fun updateTaskStatus(id: String, completed: Boolean) {
        taskDao.updateTaskStatus(id, completed)
    }

    override suspend fun deleteTask(id: String) {
        taskDao.deleteTask(id)
    }

    override fun getEntitlementState(): Flow<EntitlementState> = flow {
        // Always reports the Pro entitlement
        emit(EntitlementState.Pro)
    }

    override suspend fun purchasePremium(): Boolean {
        return true
    }

    override fun getApiKey(): Flow<String> = apiKeyFlow

    override suspend fun saveApiKey(key: String) {
        prefs.edit().putString("openai_api_key", key).apply()
        // apply() writes preferences in the background, while the in-memory flow is updated right
        // away, so collectors and the next parse see the key before the disk write finishes.
        apiKeyFlow.value = key
    }

    override suspend fun parseTasksFromAudio(recordingPath: String): List<ActionTask> = withContext(Dispatchers.IO) {
        val parsedTasks = mutableListOf<ActionTask>()
        // The key is read once, so a key saved while this call is running does not affect it.
        val key = apiKeyFlow.value

        if (key.isBlank()) {
            // Fallback: simulate or run pure Kotlin extractions on the text
            parsedTasks.addAll(parseTasksLocally(lastRecordedTranscript))
        } else {
            try {
                // 1. Transcribe audio with Whisper
                val transcription = recordingPath.let { path ->
                    val audioFile = File(path)
                    // A missing file returns the still-empty list straight away, skipping both the
                    // local fallback and the database insert.
                    if (audioFile.exists()) {
                        val authHeader = "Bearer $key"
                        val fileRequestBody = RequestBody.create(MediaType.parse("audio/*"), audioFile)
                        val filePart = MultipartBody.Part.createFormData("file", audioFile.name, fileRequestBody)
                        val modelPart = RequestBody.create(MediaType.parse("text/plain"), "whisper-1")

                        val whisperResponse = openAiApi.transcribe(authHeader, filePart, modelPart)
                        // Stored before the chat request, so if that request or the JSON parsing
                        // later throws, the catch block can still fall back to this transcript.
                        lastRecordedTranscript = whisperResponse.text
                        whisperResponse.text
                    } else {
                        // Without a recording there is nothing to transcribe or parse
                        return@withContext parsedTasks
                    }
                }

                // 2. Extract JSON tasks with GPT-4o
                val systemPrompt = """
                    You are a highly efficient cognitive organizer. Parse this raw audio transcription. Extract actionable tasks. Categorize tasks: URGENT (must be completed today), SOON (must be completed this week), SOMEDAY (long-term ideas). Detect dates/deadlines. Return ONLY a valid JSON array of objects with fields: { 'text': String, 'priority': 'URGENT'|'SOON'|'SOMEDAY', 'deadline': 'YYYY-MM-DD' or null, 'estimated_minutes': Integer }.
                """.trimIndent()

                val messages = listOf(
                    GptMessage(role = "system", content = systemPrompt),
                    GptMessage(role = "user", content = transcription)
                )

                // Asking for a json_object response means the reply is an object rather than a
                // bare array, which is why the code below looks for the array under a key.
                val gptRequest = GptRequest(
                    model = "gpt-4o",
                    messages = messages,
                    response_format = GptResponseFormat(type = "json_object")
                )

                val authHeader = "Bearer $key"
                val gptResponse = openAiApi.extractTasks(authHeader, gptRequest)
                val jsonString = gptResponse.choices.firstOrNull()?.message?.content

                if (jsonString != null) {
                    // Try to get full array inside a dummy key
                    val root = JSONObject(jsonString)
                    // The array is searched under "tasks", then "data", then the first key in
                    // iteration order; getJSONArray throws if that value is not an array, which
                    // lands in the catch block and the local fallback.
                    val jsonArray = if (root.has("tasks")) {
                        root.getJSONArray("tasks")
                    } else if (root.has("data")) {
                        root.getJSONArray("data")
                    } else {
                        val keys = root.keys()
                        if (keys.hasNext()) {
                            root.getJSONArray(keys.next())
                        } else {
                            JSONArray()
                        }
                    }

                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.getJSONObject(i)
                        // getString throws when "text" is missing, ending the loop; tasks already
                        // added stay in the list and the catch block adds locally parsed ones
                        // after them.
                        val text = obj.getString("text")
                        // Missing priority defaults to SOMEDAY, and uppercasing lets "urgent" map
                        // to URGENT; any other unknown string also falls back to SOMEDAY below.
                        val priorityStr = obj.optString("priority", "SOMEDAY").uppercase()
                        val priority = try {
                            Priority.valueOf(priorityStr)
                        } catch (e: Exception) {
                            Priority.SOMEDAY
                        }

                        // isNull is true both for an absent key and for JSON null, so either gives
                        // a task with no deadline.
                        val deadline = if (obj.isNull("deadline")) null else obj.getString("deadline")
                        val estMinutes = obj.optInt("estimated_minutes", 30)

                        parsedTasks.add(
                            ActionTask(
                                text = text,
                                priority = priority,
                                deadline = deadline,
                                estimatedMinutes = estMinutes
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Fallback to local parsing of this recording's transcript on error; with none,
                // the sample text is not parsed into tasks
                if (lastRecordedTranscript.isNotBlank()) parsedTasks.addAll(parseTasksLocally(lastRecordedTranscript))
            }
        }

        // Persist to database
        for (task in parsedTasks) {
            // Tasks are inserted one at a time, so an exception from the database leaves earlier
            // ones stored.
            insertTask(task)
        }

        return@withContext parsedTasks
    }

    // Offline local heuristic task analyzer
    private fun parseTasksLocally(transcript: String): List<ActionTask> {
        val baseText = if (transcript.isBlank()) {
            "Finish the slide presentation today and schedule a client sync call tomorrow. Also research machine learning models sometime later."
        } else {
            transcript
        }

        val list = mutableListOf<ActionTask>()
        // The split is case-sensitive, so " And " or " Also " does not cut a sentence; pieces left
        // empty by a trailing period are dropped by the length check below.
        val partials = baseText.split(Regex("[.!?]| and | then | also "))

        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        for (part in partials) {
            val trimmed = part.trim()
            // Pieces shorter than five characters, such as "ok" or empty strings, are not treated
            // as tasks.
            if (trimmed.length < 5) continue

            // Classify priority
            val priority = when {
                // Plain substring tests, so URGENT wins over SOON whenever both kinds of word
                // appear, and a word such as "sooner" also counts as "soon".
                trimmed.contains("today", ignoreCase = true) || 
                trimmed.contains("urgent", ignoreCase = true) || 
                trimmed.contains("asap", ignoreCase = true) || 
                trimmed.contains("must", ignoreCase = true) -> Priority.URGENT

                trimmed.contains("week", ignoreCase = true) || 
                trimmed.contains("tomorrow", ignoreCase = true) || 
                trimmed.contains("soon", ignoreCase = true) -> Priority.SOON

                else -> Priority.SOMEDAY
            }

            // Resolve simple heuristic deadline
            var deadline: String? = null
            // Only the first matching keyword sets the deadline; a weekday name gives a deadline
            // but does not by itself raise the priority above SOMEDAY.
            if (trimmed.contains("today", ignoreCase = true)) {
                deadline = sdf.format(calendar.time)
            } else if (trimmed.contains("tomorrow", ignoreCase = true)) {
                val tempCal = Calendar.getInstance()
                tempCal.add(Calendar.DAY_OF_YEAR, 1)
                deadline = sdf.format(tempCal.time)
            } else if (trimmed.contains("monday", ignoreCase = true)) {
                deadline = getNextDayOfWeek(Calendar.MONDAY, sdf)
            } else if (trimmed.contains("tuesday", ignoreCase = true)) {
                deadline = getNextDayOfWeek(Calendar.TUESDAY, sdf)
            } else if (trimmed.contains("wednesday", ignoreCase = true)) {
                deadline = getNextDayOfWeek(Calendar.WEDNESDAY, sdf)
            } else if (trimmed.contains("thursday", ignoreCase = true)) {
                deadline = getNextDayOfWeek(Calendar.THURSDAY, sdf)
            } else if (trimmed.contains("friday", ignoreCase = true)) {
                deadline = getNextDayOfWeek(Calendar.FRIDAY, sdf)
            }

            // Resolve estimated minutes based on keywords
            var estMinutes = 30
            // "2 hours" matches "2 hour" and gives 120; "15 minutes" matches "15 min" and gives
            // 15; text with no number keeps the default of 30.
            val durationRegex = "(\\d+)\\s*(min|minute|hour)".toRegex()
            val match = durationRegex.find(trimmed)
            if (match != null) {
                val amount = match.groupValues[1].toIntOrNull() ?: 30
                val unit = match.groupValues[2]
                estMinutes = if (unit.contains("hour")) amount * 60 else amount
            }

            // Trim words like "I need to", "please" to polish the text
            var cleanText = trimmed
            val fillerWords = listOf("i need to ", "i want to ", "please ", "must ", "have to ", "remember to ")
            for (filler in fillerWords) {
                if (cleanText.startsWith(filler, ignoreCase = true)) {
                    cleanText = cleanText.substring(filler.length)
                }
            }
            // Capitalize first letter
            if (cleanText.isNotEmpty()) {
                cleanText = cleanText.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
            }

            list.add(
                ActionTask(
                    text = cleanText,
                    priority = priority,
                    deadline = deadline,
                    estimatedMinutes = estMinutes
                )
            )
        }

        // If every piece was too short, the whole text becomes a single SOMEDAY task so the caller
        // never gets an empty list.
        if (list.isEmpty()) {
            list.add(
                ActionTask(
                    text = baseText,
                    priority = Priority.SOMEDAY,
                    deadline = null,
                    estimatedMinutes = 30
                )
            )
        }

        return list
    }

    private fun getNextDayOfWeek(dayOfWeek: Int, sdf: SimpleDateFormat): String {
        val tempCal = Calendar.getInstance()
        val currentDay = tempCal.get(Calendar.DAY_OF_WEEK)
        // Calendar numbers Sunday as 1 through Saturday as 7; on a Wednesday (4), Monday (2) gives
        // 7-4+2 = 5 days ahead, Friday (6) gives 2 days, and Wednesday itself gives 7, so the
        // result is always 1 to 7 days after today.
        val daysToAdd = if (dayOfWeek <= currentDay) {
            (7 - currentDay) + dayOfWeek
        } else {
            dayOfWeek - currentDay
        }
        tempCal.add(Calendar.DAY_OF_YEAR, daysToAdd)
        return sdf.format(tempCal.time)
    }

    override suspend fun syncTaskToSystemCalendar(task: ActionTask): Boolean = withContext(Dispatchers.IO) {
        // Tasks without a deadline are never written to the calendar.
        val deadlineStr = task.deadline ?: return@withContext false

        try {
            // Parse deadline
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // A deadline that is not in yyyy-MM-dd form makes parse throw, which the general catch
            // turns into false.
            val date = sdf.parse(deadlineStr) ?: return@withContext false
            val calendar = Calendar.getInstance()
            calendar.time = date
            // The parsed date starts at local midnight, so setting the hour, minute and second
            // puts the event at 09:00:00 in the device time zone.
            calendar.set(Calendar.HOUR_OF_DAY, 9) // schedule at 9 AM
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            val startMillis = calendar.timeInMillis
            // One-hour event
            val endMillis = startMillis + 3600000L

            val values = android.content.ContentValues().apply {
                put(CalendarContract.Events.DTSTART, startMillis)
                put(CalendarContract.Events.DTEND, endMillis)
                put(CalendarContract.Events.TITLE, task.text)
                put(CalendarContract.Events.DESCRIPTION, "Auto-triaged by AudioTriage. Priority: ${task.priority.name}")
                // Every event goes into the calendar whose row id is 1.
                put(CalendarContract.Events.CALENDAR_ID, 1)
                put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().id)
            }

            // Writing to the calendar provider without the calendar write permission throws
            // SecurityException, caught below; a null URI means the insert did not create a row.
            val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
            return@withContext uri != null
        } catch (e: SecurityException) {
            e.printStackTrace()
            return@withContext false
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }
}
