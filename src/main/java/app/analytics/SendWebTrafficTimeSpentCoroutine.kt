/*
 * Sends time spent for a viewing to HYPREventController; data is serialized and then quoted, so
 * the script gets a string rather than an object.
 */
package app.analytics

import org.json.JSONObject

internal class SendWebTrafficTimeSpentCoroutine(
    private val owner: DefaultEventController,
    private val viewingId: String,
    private val data: JSONObject?
) : DefaultStartable<Unit>() {
    override suspend fun effects() {
        owner.jsEngine.evaluate("HYPREventController.sendWebTrafficTimeSpent(${JSONObject.quote(viewingId)}, ${JSONObject.quote(data.toString())})")
    }
}
