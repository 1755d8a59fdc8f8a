/*
 * Posts the JSON's text to the owner's base URL plus "/" and path, through the owner's network
 * controller, and ignores the response.
 */
package app.analytics

import com.hyprmx.android.sdk.network.JsonRequests
import org.json.JSONObject

internal class SendDurationUpdateCoroutine(
    private val owner: DefaultEventController,
    private val path: String,
    private val json: JSONObject
) : DefaultStartable<Unit>() {
    override suspend fun effects() {
        JsonRequests.post(
            owner.networkController,
            "${owner.baseUrl}/$path",
            json.toString()
        )
    }
}
