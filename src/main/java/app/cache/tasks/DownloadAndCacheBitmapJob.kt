/*
 * Downloads one URL's bitmap through the manager, puts it into the caches only when the fetch
 * returns a bitmap, and wraps the outcome in a Result, with the URL listed in downloadsInProgress
 * meanwhile.
 */
package app.cache.tasks

import android.graphics.Bitmap
import kotlinx.coroutines.withContext

class DownloadAndCacheBitmapJob(
    private val manager: ImageCacheManager,
    private val url: String
) {
    suspend fun execute(): Result<Bitmap> = withContext(manager.scope.coroutineContext) {
        manager.downloadsInProgress.add(url)

        val bitmapResult = manager.fetchBitmap(url)
        bitmapResult?.let { manager.putBitmapToCaches(it, url) }

        // Removal runs for both outcomes, so a failed fetch does not leave the URL marked as in
        // progress.
        manager.downloadsInProgress.remove(url)
        bitmapResult?.let {
            return@withContext Result.Success(it)
        } ?: return@withContext Result.Error("Failed to download and cache image", 0, null)
    }
}
