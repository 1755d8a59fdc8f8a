/*
 * Returns the byte length of a cached entry's value, or 0 when the cache isn't ready, is missing,
 * has no such key, or the lookup fails.
 */
package app.preload

import app.cache.tasks.DiskLruCache
import com.hyprmx.android.sdk.utility.HyprMXLog

internal suspend fun CacheManager.diskCacheEntrySize(key: String): Long {
    if (!awaitReady()) return 0L
    val snapshot: DiskLruCache.Snapshot? = try {
        this.diskLruCache?.get(key)
    } catch (exception: Exception) {
        HyprMXLog.e("Failed to get key, " + key + ", from DiskLruCache", exception)
        null
    }
    // use closes the snapshot after reading index 0, the only value each entry has.
    return snapshot?.use { it.getLength(0) } ?: 0L
}
