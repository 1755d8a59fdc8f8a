/*
 * Decodes the URL's cache file; BitmapFactory gives null when the file is missing or cannot be
 * decoded.
 */
package app.cache.tasks

import android.graphics.BitmapFactory
import kotlinx.coroutines.withContext

class GetBitmapFromFileCacheJob(
    private val manager: ImageCacheManager,
    private val url: String
) {
    suspend fun execute() = withContext(manager.scope.coroutineContext) {
        BitmapFactory.decodeFile(manager.openImageFileByUrl(url).absolutePath)
    }
}
