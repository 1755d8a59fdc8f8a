package com.hyprmx.android.sdk.analytics

import app.cache.tasks.ErrorCodes

/**
 * Reports client errors to the error endpoint; the call returns at once.
 */
interface ClientErrorControllerIf {
    fun sendClientError(errorType: ErrorCodes, message: String, severity: Int)

    /** Reports JSON that failed validation. */
    fun sendClientErrorCapture(message: String, severity: Int)
}
