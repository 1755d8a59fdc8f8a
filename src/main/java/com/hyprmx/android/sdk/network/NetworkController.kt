/*
 * Runs blocking HttpURLConnection requests on the IO dispatcher and wraps the outcome in a
 * NetworkResponse. get and getRequest both go through request, which JsonRequests.post also calls
 * with a JSON body. Any status code the server returns gives a Success holding the parsed body.
 * Only an IOException, malformed URLs included, becomes a Failure, whose code is 0.
 */
package com.hyprmx.android.sdk.network

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Makes HTTP requests on the IO dispatcher. The body of any answer, error codes included, goes
 * through the caller's parser; a request that gets no answer is a [NetworkResponse.Failure].
 */
class NetworkController(private val timeoutMs: Int = 30_000) {

    suspend fun <T> get(url: String, parse: (InputStream) -> T): NetworkResponse<T> =
        request(url, "GET", null, parse)

    suspend fun getRequest(url: String): NetworkResponse<String> =
        get(url) { it.bufferedReader().use { reader -> reader.readText() } }

    suspend fun <T> request(url: String, method: String, body: String?, parse: (InputStream) -> T): NetworkResponse<T> =
        withContext(Dispatchers.IO) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = method
                    connection.connectTimeout = timeoutMs
                    connection.readTimeout = timeoutMs
                    // The Content-Type header and output are set only when a body is given; the
                    // body's text is written as UTF-8 bytes.
                    if (body != null) {
                        connection.doOutput = true
                        connection.setRequestProperty("Content-Type", "application/json")
                        connection.outputStream.use { it.write(body.toByteArray()) }
                    }
                    val code = connection.responseCode
                    // Codes of 400 and up are read from errorStream, which HttpURLConnection
                    // leaves null when there is no error body. In that case the parser gets an
                    // empty stream, so a bodiless 404 still gives Success(parse(empty), 404).
                    val stream = if (code < 400) connection.inputStream else connection.errorStream
                    NetworkResponse.Success(parse(stream ?: InputStream.nullInputStream()), code)
                } finally {
                    // The disconnect runs in finally, so the connection is released even when
                    // parse throws.
                    connection.disconnect()
                }
            } catch (e: IOException) {
                // Only IOException is caught; anything else that parse throws reaches the caller.
                NetworkResponse.Failure(e.message)
            }
        }
}
