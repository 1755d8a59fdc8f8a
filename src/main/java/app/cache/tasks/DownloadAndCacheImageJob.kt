/*
 * Starts a download and cache for a URL only when no download of it is in progress and it is not
 * yet mapped; otherwise it only logs.
 */
package app.cache.tasks

import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.withContext

class DownloadAndCacheImageJob(
    private val manager: ImageCacheManager,
    private val url: String
) {
    suspend fun execute() = withContext(manager.scope.coroutineContext) {
        if (manager.downloadsInProgress.contains(url)) {
            HyprMXLog.d("Image $url download already in progress")
            return@withContext
        }
        // Early out if we already have the file
        if (!manager.isMapped(url)) {
            // Unlike RetrieveBitmapJob, this path discards the download's result.
            manager.downloadAndCacheBitmap(url)
        } else {
            HyprMXLog.d("Image $url already cached")
        }
    }
}
