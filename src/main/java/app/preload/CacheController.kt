package app.preload

import android.content.Context
import app.cache.tasks.AssetKeys
import app.cache.tasks.StorageFileDeleter
import com.hyprmx.android.sdk.api.data.AssetCacheEntity
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Keeps the VAST ads and their assets: two maps, persisted as JSON files in internal storage,
 * and the asset files in the disk cache of [cacheManager], keyed by [AssetKeys.keyFor] of their URLs.
 */
class CacheController(
    val context: Context,
    val scope: CoroutineScope,
    private val networkController: NetworkController,
    val cacheManager: CacheManager = CacheManager(context),
) : AssetCache {
    val ads: MutableMap<String, AdCacheEntity> = ConcurrentHashMap()
    val assets: MutableMap<String, AssetCacheEntity> = ConcurrentHashMap()
    val adFileDeleter = StorageFileDeleter(ADS_FILE)
    val assetFileDeleter = StorageFileDeleter(ASSETS_FILE)

    override suspend fun preload() {
        load(ADS_FILE).let { json -> json.keys().forEach { ads[it] = AdCacheEntity(json.getJSONObject(it)) } }
        load(ASSETS_FILE).let { json -> json.keys().forEach { assets[it] = AssetCacheEntity.fromJSON(json.getJSONObject(it)) } }
        cacheManager.awaitReady()
    }

    override suspend fun reset(): Boolean = ClearCacheCoroutine(this)()

    fun persistAds() = save(ADS_FILE, ads) { it.json }

    fun persistAssets() = save(ASSETS_FILE, assets) { it.toJSON() }

    /** Removes the files of all mapped assets from the disk cache. */
    suspend fun clearStorage() = assets.keys.forEach { removeAssetFromDisk(it) }

    /** Removes the assets cached for [adId] from the disk cache and the asset map. */
    suspend fun removeAdFromDisk(adId: String) =
        assets.values.filter { it.adId == adId }.forEach { RemoveAssetFromDiskAndCacheCoroutine(this, it)() }

    suspend fun deleteAssetFile(assetUrl: String) = RemoveAssetFromDiskCoroutine(this, assetUrl)()

    suspend fun removeAssetFromDisk(key: String): Boolean = CacheEntryRemover(cacheManager, key).remove()

    override fun getAdCacheEntity(adId: String): AdCacheEntity = ads[adId] ?: AdCacheEntity()

    override fun putAdCacheEntity(adId: String, entity: AdCacheEntity) {
        ads[adId] = entity
        persistAds()
    }

    override fun getAssetCacheEntity(assetUrl: String): AssetCacheEntity =
        assets[AssetKeys.keyFor(assetUrl)] ?: AssetCacheEntity(assetUrl)

    override fun putAssetCacheEntity(assetUrl: String, entity: AssetCacheEntity) {
        assets[AssetKeys.keyFor(assetUrl)] = entity
        persistAssets()
    }

    /** Caches the VAST document of the ad [adId] (its tag URL) as an asset of that ad. */
    suspend fun cacheVastAsset(adId: String) {
        ads[adId]?.url?.let { cacheAsset(it, adId) }
    }

    /**
     * Downloads [assetUrl] into the disk cache and records it as a whole asset of [adId]. A failed
     * answer leaves no file, and marks an asset already known incomplete.
     */
    suspend fun cacheAsset(assetUrl: String, adId: String) {
        val key = AssetKeys.keyFor(assetUrl)
        val job = currentCoroutineContext().job
        // The body is written while the connection is open; the write stops if this job is cancelled.
        val response = networkController.get(assetUrl) { runBlocking(job) { StreamCacheWriter(cacheManager, it, key).write() } }
        if (response !is NetworkResponse.Success) {
            HyprMXLog.e("Failed to download $assetUrl: ${(response as NetworkResponse.Failure).message}")
        } else if (response.isResponseCodeSuccessful() && response.value) {
            CommitAssetCoroutine(this, getAssetCacheEntity(assetUrl).apply { this.adId = adId; complete = true }, assetUrl)()
        } else {
            HyprMXLog.e("Failed to cache $assetUrl, response code ${response.code}")
            removeAssetFromDisk(key)
            setAssetIncomplete(assetUrl)
        }
    }

    /** Marks the asset at [assetUrl], if known, as not wholly cached. */
    suspend fun setAssetIncomplete(assetUrl: String) {
        assets[AssetKeys.keyFor(assetUrl)]?.let {
            it.complete = false
            persistAssets()
        }
    }

    private fun load(name: String): JSONObject =
        context.getFileStreamPath(name).takeIf { it.exists() }?.let { JSONObject(it.readText()) } ?: JSONObject()

    private fun <T> save(name: String, map: Map<String, T>, toJson: (T) -> JSONObject) = synchronized(this) {
        val json = JSONObject()
        map.forEach { (key, value) -> json.put(key, toJson(value)) }
        context.getFileStreamPath(name).writeText(json.toString())
    }

    companion object {
        private const val ADS_FILE = "vast_ads.json"
        private const val ASSETS_FILE = "vast_assets.json"
    }
}
