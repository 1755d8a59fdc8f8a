package app.preload

internal class VastAssetCacher(
    private val preloadController: VastCacheInterface,
    private val useVastAsset: Boolean,
    private val vastUrl: String,
    private val assetUrl: String
) {
    /**
     * The VAST document is cached only when useVastAsset is set, and the asset is always cached,
     * keyed with vastUrl.
     */
    suspend fun cache() {
        if (useVastAsset) {
            (preloadController.cacheController as CacheController).cacheVastAsset(vastUrl)
        }

        (preloadController.cacheController as CacheController).cacheAsset(assetUrl, vastUrl)
    }
}
