package app.preload

import android.content.Context
import app.cache.tasks.DiskLruCache
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/** Holds the disk LRU cache of downloaded assets; the cache is opened when first needed. */
class CacheManager(val context: Context) {
    var diskLruCache: DiskLruCache? = null
    private val mutex = Mutex()

    /** Opens the disk cache unless it is open; true when it is open. */
    suspend fun awaitReady(): Boolean = mutex.withLock {
        if (!isInitialized()) withContext(Dispatchers.IO) { initializeDiskLruCache() }
        isInitialized()
    }

    fun cacheDirectory(context: Context): String = cacheDirectoryFile(context).path

    /** Deletes the disk cache with all its files; it opens again, empty, when next needed. */
    suspend fun clean(): Boolean {
        if (!awaitReady()) return false
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                try {
                    diskLruCache?.delete()
                    true
                } catch (e: IOException) {
                    HyprMXLog.e("Unable to clean the disk cache", e)
                    false
                }
            }
        }
    }

    companion object {
        fun cacheDirectoryFile(context: Context) = File(context.cacheDir, "asset_cache")
    }
}
