/*
 * Reports the message through the controller's sendClientError as a JSON validation error type,
 * passing the caller's severity unchanged.
 */
package app.analytics

import app.cache.tasks.ErrorCodes

internal class SendClientErrorCaptureCoroutine(
    private val controller: ClientErrorController,
    private val message: String,
    private val severity: Int
) : DefaultStartable<Unit>() {
    override suspend fun effects() {
        controller.sendClientError(
            errorType = ErrorCodes.HYPRErrorTypeJsonValidation,
            message = message,
            severity = severity
        )
    }
}
