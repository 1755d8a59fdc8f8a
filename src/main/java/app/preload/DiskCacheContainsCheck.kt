/*
 * Reports whether the disk cache holds an entry for a URL, and returns false when the cache isn't
 * ready, is missing, or the lookup throws.
 */
package app.preload

import app.cache.tasks.DiskLruCache
import com.hyprmx.android.sdk.utility.HyprMXLog

internal suspend fun CacheManager.diskCacheContains(url: String): Boolean {
    if (!awaitReady()) return false
    var snapshot: DiskLruCache.Snapshot? = null
    return try {
        snapshot = this.diskLruCache?.get(url)
        snapshot != null
    } catch (exception: Exception) {
        HyprMXLog.e("Failed to get from DiskLruCache: ${exception.message}")
        false
    } finally {
        // The snapshot is closed on every path once presence is known.
        snapshot?.close()
    }
}
