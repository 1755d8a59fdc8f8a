/*
 * Resets the cache controller reached through the VastCacheInterface and returns whatever reset()
 * returns.
 */
package app.preload

internal class ResetVastCacheCoroutine(private val preloadController: VastCacheInterface) {

    operator suspend fun invoke() = preloadController.cacheController.reset()
}
