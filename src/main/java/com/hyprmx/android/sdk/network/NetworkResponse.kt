package com.hyprmx.android.sdk.network

/**
 * The answer to an HTTP request: the parsed body with its status code, or a failure to get any
 * answer at all.
 */
sealed class NetworkResponse<out T>(val code: Int) {
    class Success<out T>(val value: T, code: Int) : NetworkResponse<T>(code)
    class Failure(val message: String?) : NetworkResponse<Nothing>(0)

    fun isResponseCodeSuccessful(): Boolean = code in 200..299
}
