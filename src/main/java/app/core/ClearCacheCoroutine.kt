/*
 * Resets the asset cache that the controller's host provides, each time run is awaited.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

/** Clears the asset cache. */
internal class ClearCacheCoroutine(
        private val scope: CoroutineScope,
        private val controller: HyprMXController,
) {
    suspend fun run() {
        controller.host.assetCache().reset()
    }
}
