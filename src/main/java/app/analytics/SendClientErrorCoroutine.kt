/*
 * Logs a client error and, if its severity reaches the controller's minimum, posts it to the
 * controller's endpoint. The body is the collector's parameters plus the message, the error type
 * and the logged messages. A successful response is only logged, and other responses are not acted
 * on.
 */
package app.analytics

import app.cache.tasks.ErrorCodes
import com.hyprmx.android.sdk.network.JsonRequests
import com.hyprmx.android.sdk.utility.HyprMXLog
import org.json.JSONException

internal class SendClientErrorCoroutine(
    private val controller: ClientErrorController,
    private val errorType: ErrorCodes,
    private val message: String,
    private val severity: Int
) : DefaultStartable<Unit>() {
    override suspend fun effects() {
        HyprMXLog.d("""
            Client Error Capture:
                type: $errorType
                message: $message
                severity: $severity
        """)

        // Only errors at or above the configured severity are reported
        if (severity < controller.minSeverity) {
            // Example: with minSeverity 3, severity 2 returns here and nothing is posted, while
            // severity 3 is sent.
            return
        }

        try {
            val parameters = controller.parameterCollector.getParameters()
            parameters.put("errorMessage", message)
            // The key is the enum ordinal, so reordering ErrorCodes changes what the endpoint
            // receives.
            parameters.put("errorTypeKey", errorType.ordinal.toString())
            parameters.put("value", HyprMXLog.getLoggedMessages())

            val requestBodyString = parameters.toString()

            val response = JsonRequests.post(
                controller.networkController,
                controller.endpoint,
                requestBodyString
            )

            if (response.isResponseCodeSuccessful()) {
                HyprMXLog.d("Successfully sent client error captures")
            }

        } catch (e: JSONException) {
            // Only JSONException is handled here, which is what the org.json put calls above
            // declare they can throw.
            controller.errorHandler.shouldNeverBeCalled(e.message)
        }
    }
}
