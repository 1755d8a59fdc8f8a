/*
 * Parses an ad JSON string into an offer with preloading enabled, then passes it to the
 * mraidController together with a preloader built for it. A failed parse or an offer that fails
 * the check below is ignored here, with nothing returned or reported by run.
 */
package app.preload

import app.cache.tasks.Result
import app.data.ads.AdOffer

class MraidOfferPreloadJob(
    private val controller: VastCacheInterface,
    private val adJSONString: String,
    private val placementName: String,
    private val timestamp: Long,
    private val catalogFrameParams: String,
) {

    fun run() {
        AdOffer.AdOfferFactory.create(
            adJSONString = adJSONString,
            preload = true,
            clientErrorController = controller.clientErrorController
        ).let { result ->
            (result as? Result.Success)?.let { success ->
                val offer = success.value
                // Both conditions must hold: at least one preload entry and non-null ad content.
                if (offer.preloadConfig.entryCount() > 0 && offer.adContent != null) {
                    controller.mraidController.apply {
                        // timestamp reaches the preloader both raw and through timeoutFor.
                        preload(offer, placementName, catalogFrameParams, createPreloader(offer, placementName, timestamp, timeoutFor(timestamp)))
                    }
                }
            }
        }
    }
}
