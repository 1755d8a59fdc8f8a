/*
 * Reports a URL as cached when its key is in the memory map, even with a cleared reference, or its
 * file exists.
 */
package app.cache.tasks

import kotlinx.coroutines.withContext

class IsMappedJob(
    private val manager: ImageCacheManager,
    private val url: String
) {
    suspend fun execute(): Boolean = withContext(manager.scope.coroutineContext) {
        if (manager.memoryCache.containsKey(url)) return@withContext true

        return@withContext manager.openImageFileByUrl(url).exists()
    }
}
