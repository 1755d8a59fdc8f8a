/*
 * Suspends while the image cache manager preloads one image URL.
 */
package app.preload

class PortraitImagePreloadJob(
    private val controller: VastCacheInterface,
    private val imageUrl: String,
) {

    suspend fun run() {
        controller.imageCacheManager.preloadImage(imageUrl)
    }
}
