package com.hyprmx.android.sdk.network

/**
 * The requests that carry a JSON body: client error reports and duration updates.
 */
object JsonRequests {
    suspend fun post(controller: NetworkController, url: String, body: String): NetworkResponse<String> =
        controller.request(url, "POST", body) { it.bufferedReader().use { reader -> reader.readText() } }
}
