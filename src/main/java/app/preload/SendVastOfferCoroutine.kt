/*
 * Hands a cached VAST offer and its directive to the JS engine as one script call.
 */
package app.preload

import org.json.JSONObject

internal class SendVastOfferCoroutine(
    private val preloadController: VastCacheInterface,
    private val offer: JSONObject,
    private val directive: String
) {

    operator suspend fun invoke() {
        // JSONObject's toString gives an object literal, but directive is inserted unquoted, so it
        // must already be valid script.
        preloadController.jsEngine.evaluate(
            "HYPRPreloadController.cachedVastOfferWithDirective($offer, $directive)"
        )
    }
}
