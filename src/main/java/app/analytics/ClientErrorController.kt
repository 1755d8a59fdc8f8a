package app.analytics

import app.cache.tasks.ErrorCodes
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope

/**
 * Sends client errors of at least [minSeverity] with the collected parameters to [endpoint]; each
 * report runs in [scope].
 */
class ClientErrorController(
    val networkController: NetworkController,
    val parameterCollector: ParameterCollectorIf,
    val endpoint: String,
    val minSeverity: Int,
    private val scope: CoroutineScope,
) : ClientErrorControllerIf {

    val errorHandler = ErrorHandler

    override fun sendClientError(errorType: ErrorCodes, message: String, severity: Int) {
        SendClientErrorCoroutine(this, errorType, message, severity).start(scope)
    }

    override fun sendClientErrorCapture(message: String, severity: Int) {
        SendClientErrorCaptureCoroutine(this, message, severity).start(scope)
    }

    /** Logs faults the code holds impossible. */
    object ErrorHandler {
        fun shouldNeverBeCalled(message: String?) = HyprMXLog.e("Should never be called: $message")
    }
}
