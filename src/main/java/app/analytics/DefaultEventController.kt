package app.analytics

import app.core.JsEngine
import com.hyprmx.android.sdk.network.NetworkController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.json.JSONObject

/**
 * Sends tracking events: duration updates go to [baseUrl] (the endpoint the script sets), the rest
 * through the script's HYPREventController. Each send runs in [scope].
 */
class DefaultEventController(
    val jsEngine: JsEngine,
    val networkController: NetworkController,
    var baseUrl: String,
    private val scope: CoroutineScope,
) {
    fun sendDurationUpdate(path: String, json: JSONObject): Job = SendDurationUpdateCoroutine(this, path, json).start(scope)

    fun sendPixelTrackingEvents(eventId: String): Job = SendPixelTrackingCoroutine(this, eventId).start(scope)

    fun sendWebTrafficVisitEvent(viewingId: String, webUrl: String): Job =
        SendWebTrafficImpressionCoroutine(this, viewingId, webUrl).start(scope)

    fun sendWebTrafficTimeSpent(viewingId: String, data: JSONObject?): Job =
        SendWebTrafficTimeSpentCoroutine(this, viewingId, data).start(scope)
}
