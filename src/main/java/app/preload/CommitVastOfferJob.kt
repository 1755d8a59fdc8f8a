package app.preload

class CommitVastOfferJob(
    private val controller: VastCacheInterface,
    private val offerId: String,
    private val offerJson: String,
) {

    // Updates and stores the ad cache entry, then the entry of its media asset if it has one.
    suspend fun run() {
        // updateFromJson runs before getMediaAssetURL, so the asset key comes from this offer's
        // JSON. The asset entry is updated from the same JSON.
        val adEntity = controller.cacheController.getAdCacheEntity(offerId).apply { updateFromJson(offerJson) }
        controller.cacheController.putAdCacheEntity(offerId, adEntity)
        adEntity.getMediaAssetURL()?.let { mediaId ->
            val assetEntity =
                controller.cacheController.getAssetCacheEntity(mediaId)
                    .apply { updateFromJson(offerJson) }
            controller.cacheController.putAssetCacheEntity(mediaId, assetEntity)
        }
    }
}
