package com.hyprmx.android.sdk.network

/**
 * The requests that carry a JSON body: [a] posts a client error report, [b] a duration update.
 */
object a_2 {
    suspend fun a(controller: NetworkController, url: String, body: String): NetworkResponse<String> =
        controller.request(url, "POST", body) { it.bufferedReader().use { reader -> reader.readText() } }

    suspend fun b(controller: NetworkController, url: String, body: String): NetworkResponse<String> = a(controller, url, body)
}
