package app.preload

import app.cache.tasks.Result
import app.data.ads.AdOffer
import app.offer.Offer

class MraidOfferPreloadJob(
    private val controller: VastCacheInterface,
    private val placementId: String,
    private val adId: String,
    private val timeoutMs: Long,
    private val sessionId: String,
) {

    /**
     * Non-success results, and offers with no preload entries or no ad content, end here without
     * preloading. Nothing is returned either way.
     */
    fun run() {
        AdOffer.AdOfferFactory.create(
            placementName = placementId,
            preload = true,
            networkController = controller.clientErrorController
        ).let { result ->
            (result as? Result.Success)?.let { success ->
                val offer = success.value as Offer
                if (offer.preloadConfig.entryCount() > 0 && offer.adContent != null) {
                    controller.mraidController.apply {
                        // timeoutMs reaches the preloader both raw and through timeoutFor.
                        preload(offer, adId, sessionId, controller.mraidController.createPreloader(offer, adId, timeoutMs, controller.mraidController.timeoutFor(timeoutMs)))
                    }
                }
            }
        }
    }
}
