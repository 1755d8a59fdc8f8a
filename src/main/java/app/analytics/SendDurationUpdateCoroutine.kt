package app.analytics

import com.hyprmx.android.sdk.network.a_2
import org.json.JSONObject

internal class SendDurationUpdateCoroutine(
    private val owner: DefaultEventController,
    private val path: String,
    private val json: JSONObject
) : DefaultStartable<Unit>() {
    override suspend fun effects() {
        // URL is baseUrl + "/" + path; a path starting with "/" yields "//".
        a_2.b(
            owner.networkController,
            "${owner.baseUrl}/$path",
            json.toString()
        )
    }
}
