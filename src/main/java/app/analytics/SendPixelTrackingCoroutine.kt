/*
 * Has the engine's HYPREventController send pixel tracking events for the event ID, passed as a
 * quoted string literal.
 */
package app.analytics

import org.json.JSONObject

internal class SendPixelTrackingCoroutine(
    private val owner: DefaultEventController,
    private val eventId: String
) : DefaultStartable<Unit>() {
    override suspend fun effects() {
        owner.jsEngine.evaluate("HYPREventController.sendPixelTrackingEvents(${JSONObject.quote(eventId)})")
    }
}
