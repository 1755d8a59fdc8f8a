/*
 * Names a URL's cache file after its hash code without creating it, so equal hash codes share one
 * file.
 */
package app.cache.tasks

import java.io.File
import kotlinx.coroutines.withContext

class OpenImageFileByUrlJob(
    private val manager: ImageCacheManager,
    private val url: String
) {
    suspend fun execute(): File = withContext(manager.scope.coroutineContext) {
        File(manager.context.cacheDir, url.hashCode().toString())
    }
}
