package app.preload

/** The methods the core script calls on its cache listener. */
interface VastCacheApi {
    fun cacheVastAssetForOffer(adId: String, assetURL: String, cancelExistingDownloads: Boolean)
    fun commitVastOffer(adState: String, adId: String)
    fun onMraidOfferToPreload(adJSONString: String, placementName: String, timestamp: Long, catalogFrameParams: String)
    fun preloadPortraitImage(portraitUrl: String, width: Int, height: Int, flag: Boolean)
    fun preloadUIImage(url: String, width: Int, height: Int, scale: Float, flag: Boolean, offsetX: Int, offsetY: Int)
    fun removeVastOffer(adId: String)

    /** Empties the cache and answers whether the disk cache was cleaned. */
    @Throws(InterruptedException::class)
    fun resetVastCache(): Boolean
    fun retrieveVastOffer(adToPreload: String)
}
