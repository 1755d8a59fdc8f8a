/*
 * Parses an offer, loads the cached ad entity for its id, stores a changed VAST tag URL back to
 * the cache, and forwards the entity as JSON with the offer.
 */
package app.preload

import org.json.JSONObject

internal class RetrieveVastOfferCoroutine(private val preloadController: VastCacheInterface,
                                 private val offerJson: String) {

    operator suspend fun invoke() {
        val offer = JSONObject(offerJson)
        // getString throws a JSONException when "id" is absent, so such an offer never reaches the
        // cache lookup.
        val adId = offer.getString("id")

        val cacheEntity = preloadController.cacheController.getAdCacheEntity(adId)

        // Check if the url has changed and update the cacheEntity
        val vastTagURL = offer.optString("vast_tag_url")
        if (vastTagURL.isNotEmpty() && vastTagURL != cacheEntity.url) {
            cacheEntity.url = vastTagURL
            preloadController.cacheController.putAdCacheEntity(adId, cacheEntity)
        }

        preloadController.forwardCacheResult(offer, cacheEntity.toJSONString())
    }
}
