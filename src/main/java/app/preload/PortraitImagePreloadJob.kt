package app.preload

import app.cache.tasks.ImageCacheManager

class PortraitImagePreloadJob(
    private val controller: VastCacheInterface,
    private val imageUrl: String,
) {

    /**
     * imageCacheManager must be an ImageCacheManager, or the cast throws ClassCastException.
     */
    suspend fun run() {
        (controller.imageCacheManager as ImageCacheManager).preloadImage(imageUrl)
    }
}
