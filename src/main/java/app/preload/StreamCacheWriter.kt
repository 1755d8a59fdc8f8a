/*
 * Copies an input stream into the disk cache entry for one key on the IO dispatcher. It returns
 * true only when the copy ends with the scope still active and the commit reports no errors. The
 * stream is closed whether or not the cache becomes ready.
 */
package app.preload

import app.cache.tasks.DiskLruCache
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class StreamCacheWriter(
    private val cache: CacheManager,
    private val stream: InputStream,
    private val key: String
) {
    suspend fun write(): Boolean {
        return withContext(Dispatchers.IO) {
            if (!cache.awaitReady()) {
                // The use block below is not reached, so the stream is closed here.
                stream.close()

                return@withContext false
            }

            stream.use {
                var edit: DiskLruCache.DiskLruCacheEditor? = null

                try {
                    try {
                        // A missing disk cache or a null editor returns false, and use still
                        // closes the stream.
                        edit = cache.diskLruCache?.edit(key, -1) ?: return@withContext false

                        // Copy into the cache entry; the copy only counts as complete while the scope is still active
                        edit.newOutputStream(0).buffered().use { outputStream ->
                            stream.copyTo(outputStream, shouldCancel = { !isActive })
                            isActive
                        }
                    } catch (e: Exception) {
                        HyprMXLog.e("Unable to finish writing to DiskLruCache with exception: ${e.message}")
                        false
                    } finally {
                        // Commit runs even after a failed or cancelled copy; if the editor then
                        // has errors, false replaces the block's result.
                        edit?.commit()
                        if (edit?.hasErrors == true) {
                            HyprMXLog.e("There was an error during writing to the disk. key: $key")
                            return@withContext false
                        }
                    }
                } catch (e: Exception) {
                    // Reached by exceptions from the finally block, such as a failing commit; the
                    // edit is then aborted, ignoring any IOException from abort.
                    HyprMXLog.e("Unable to put to DiskLruCache with exception: ${e.message}")
                    try {
                        edit?.abort()
                    } catch (ignored: IOException) {
                    }
                    false
                }
            }
        }
    }
}
