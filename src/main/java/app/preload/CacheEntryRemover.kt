/*
 * Removes one key's entry from the disk cache on the IO dispatcher after the cache reports ready,
 * returning false if it does not or if removal throws an IOException.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CacheEntryRemover(
    private val cache: CacheManager,
    private val key: String
) {
    suspend fun remove(): Boolean {
        return withContext(Dispatchers.IO) {
            if (!cache.awaitReady()) {
                return@withContext false
            }

            try {
                // A null diskLruCache also yields false.
                cache.diskLruCache?.remove(key) ?: false
            } catch (e: IOException) {
                HyprMXLog.e("Exception removing ${key} from disk cache", e)
                false
            }
        }
    }
}
