/*
 * Returns a bitmap for a URL, reading it from the caches when the URL is mapped and otherwise
 * downloading and caching it.
 */
package app.cache.tasks

import android.graphics.Bitmap
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.withContext

class RetrieveBitmapJob(
    private val manager: ImageCacheManager,
    private val url: String
) {
    suspend fun execute(): Result<Bitmap> = withContext(manager.scope.coroutineContext) {
        HyprMXLog.d("fetching [$url]")

        if (!manager.isMapped(url)) {
            manager.downloadAndCacheBitmap(url)
        } else {
            // A mapped URL that the cache cannot return as a bitmap becomes an Error with code 0,
            // not a fresh download.
            manager.getBitmapFromCache(url)?.let {
                return@withContext Result.Success(it)
            } ?: return@withContext Result.Error("Failed to retrieve image from cache", 0, null)
        }
    }
}
