package app.preload

import com.hyprmx.android.sdk.api.data.AssetCacheEntity

/** The ad and asset cache as the cache listener and the core's start use it. */
interface AssetCache {
    fun getAdCacheEntity(adId: String): AdCacheEntity
    fun putAdCacheEntity(adId: String, entity: AdCacheEntity)
    fun getAssetCacheEntity(assetUrl: String): AssetCacheEntity
    fun putAssetCacheEntity(assetUrl: String, entity: AssetCacheEntity)

    /** Empties the cache; true when the disk cache was cleaned. */
    suspend fun reset(): Boolean

    /** Loads what was persisted and opens the disk cache. */
    suspend fun preload()
}
