/*
 * Reports the message through the controller's sendClientError as an invalid endpoint error,
 * always at severity 4 whatever the caller's context.
 */
package app.analytics

import app.cache.tasks.ErrorCodes

internal class SetErrorConfigurationCoroutine(
    private val controller: ClientErrorController,
    private val message: String
) : DefaultStartable<Unit>() {
    override suspend fun effects() {
        controller.sendClientError(
            errorType = ErrorCodes.HYPRErrorInvalidEndpoint,
            message = message,
            severity = 4
        )
    }
}
