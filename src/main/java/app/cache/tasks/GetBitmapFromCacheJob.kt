/*
 * Returns the in-memory soft-referenced bitmap, falling back to the file cache when the entry is
 * absent or cleared.
 */
package app.cache.tasks

import android.graphics.Bitmap
import kotlinx.coroutines.withContext

class GetBitmapFromCacheJob(
    private val manager: ImageCacheManager,
    private val url: String
) {
    suspend fun execute(): Bitmap? = withContext(manager.scope.coroutineContext) {
        manager.memoryCache[url]?.get() ?: manager.getBitmapFromFileCache(url)
    }
}
