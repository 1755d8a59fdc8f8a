/*
 * Reports a web traffic visit to the engine's HYPREventController, passing the viewing ID and then
 * the URL as quoted string literals.
 */
package app.analytics

import org.json.JSONObject

internal class SendWebTrafficImpressionCoroutine(
    private val owner: DefaultEventController,
    private val viewingId: String,
    private val webUrl: String
) : DefaultStartable<Unit>() {
    override suspend fun effects() {
        owner.jsEngine.evaluate("HYPREventController.sendWebTrafficVisitEvent(${JSONObject.quote(viewingId)}, ${JSONObject.quote(webUrl)})")
    }
}
