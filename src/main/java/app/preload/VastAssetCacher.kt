package app.preload

internal class VastAssetCacher(
    private val preloadController: VastCacheInterface,
    private val useVastAsset: Boolean,
    private val adId: String,
    private val assetUrl: String
) {
    /**
     * The VAST document is cached only when useVastAsset is set, and the asset is always cached,
     * for adId.
     */
    suspend fun cache() {
        if (useVastAsset) {
            (preloadController.cacheController as CacheController).cacheVastAsset(adId)
        }

        (preloadController.cacheController as CacheController).cacheAsset(assetUrl, adId)
    }
}
