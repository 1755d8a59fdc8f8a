/*
 * Wipes every layer of the ad and asset cache in order: storage, the in-memory ad and asset maps,
 * their persisted copies, the cache manager and the files on disk.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog

internal class ClearCacheCoroutine(private val cacheController: CacheController) {

    operator suspend fun invoke(): Boolean {
        HyprMXLog.d("clearCache")

        cacheController.clearStorage()
        cacheController.ads.clear()
        cacheController.assets.clear()
        // Persisting straight after clearing writes out the now empty maps, so a later load cannot
        // bring back the removed entries.
        cacheController.persistAds()
        cacheController.persistAssets()
        // Only the cache manager's result is reported; file deletion failures are just logged
        val cleaned = cacheController.cacheManager.clean()
        if (!cacheController.assetFileDeleter.delete(cacheController.context)) {
            HyprMXLog.e("Error deleting file in internal storage")
        }
        if (!cacheController.adFileDeleter.delete(cacheController.context)) {
            HyprMXLog.e("Error deleting file in internal storage")
        }
        return cleaned
    }
}
