/*
 * Retrofit interface and Gson-mapped bodies for two calls. One is a multipart audio upload that
 * returns the transcript text; the other is a chat completion whose reply content carries the
 * extracted tasks. Each call takes the whole Authorization header value, which the tests show as
 * "Bearer " followed by the key.
 */
package com.example.audiotriage.data.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface OpenAiApi {
    @Multipart
    @POST("v1/audio/transcriptions")
    suspend fun transcribe(
        @Header("Authorization") authHeader: String,
        @Part file: MultipartBody.Part,
        @Part("model") model: RequestBody
    ): WhisperResponse

    @POST("v1/chat/completions")
    suspend fun extractTasks(
        @Header("Authorization") authHeader: String,
        @Body request: GptRequest
    ): GptResponse
}

data class GptMessage(val role: String, val content: String)

data class GptResponseFormat(val type: String)

/**
 * response_format keeps its snake_case name because Gson writes the field names as they stand into
 * the JSON body.
 */
data class GptRequest(
    val model: String,
    val messages: List<GptMessage>,
    val response_format: GptResponseFormat
)

data class WhisperResponse(val text: String)

/**
 * Only the choices' message is mapped, and Gson drops every other field of the reply.
 */
data class GptResponse(val choices: List<Choice>) {
    data class Choice(val message: GptMessage)
}
