/*
 * Opens the disk cache in the cache directory and stores it on the manager, or logs the
 * IOException and leaves it null.
 */
package app.preload

import app.cache.tasks.DiskLruCache
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.IOException

internal fun CacheManager.initializeDiskLruCache() {
    val cacheDir = CacheManager.cacheDirectoryFile(context)
    this.diskLruCache = try {
        // Opens with app version 1, one value per entry, and Long.MAX_VALUE as its size limit, so
        // size never forces eviction.
        DiskLruCache.open(cacheDir, 1, 1, Long.MAX_VALUE)
    } catch (exception: IOException) {
        HyprMXLog.e("Unable to create DiskLruCache", exception)
        null
    }
    if (this.diskLruCache != null) {
        HyprMXLog.d("DiskLRUCache created successfully")
    }
}
