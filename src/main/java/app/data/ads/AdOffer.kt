package app.data.ads

import app.cache.tasks.Result
import app.footer.FooterConfig
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import org.json.JSONException
import org.json.JSONObject

/**
 * An ad offer as the core script describes it in JSON.
 *
 * @property type the offer type ("web", "webtraffic", "vast" or "mraid").
 * @property ad the URL the offer's page is loaded from.
 * @property pageReadyTimeout seconds the page has to call pageReady.
 * @property adContent the offer's inline content, if any.
 */
class AdOffer(
    val type: String,
    val identifiers: Identifiers,
    val ad: String,
    val pageReadyTimeout: Long,
    val preloadConfig: PreloadConfig,
    val adContent: String?,
    val footer: FooterConfig
) {
    /**
     * @property holdTimeout seconds a preloaded offer is kept.
     */
    class Identifiers(val id: String, val rewardToken: String?, val holdTimeout: Long)

    class PreloadConfig(val entries: List<String>) {
        fun entryCount() = entries.size
    }

    companion object AdOfferFactory {
        /**
         * Parses [adJSONString]; invalid JSON is reported as a JSON validation error and gives a
         * [Result.Error].
         */
        fun create(adJSONString: String, preload: Boolean, clientErrorController: ClientErrorControllerIf): Result<AdOffer> =
            try {
                val json = JSONObject(adJSONString)
                val preloads = json.optJSONArray("preload")
                Result.Success(
                    AdOffer(
                        json.getString("type"),
                        Identifiers(json.getString("id"), json.optString("reward_token", null), json.optLong("hold_timeout")),
                        json.getString("ad_url"),
                        json.optLong("page_ready_timeout"),
                        PreloadConfig(List(preloads?.length() ?: 0) { preloads!!.getString(it) }),
                        json.optString("ad_content", null),
                        FooterConfig.fromJson(json.optJSONObject("footer"))
                    )
                )
            } catch (e: JSONException) {
                clientErrorController.sendClientErrorCapture("Invalid offer JSON: ${e.message}", 3)
                Result.Error("Invalid offer JSON", 0, e)
            }
    }
}
