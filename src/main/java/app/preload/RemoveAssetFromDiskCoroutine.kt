/*
 * Removes an asset from disk through the controller, passing the AssetKeys key for the URL rather
 * than the raw URL.
 */
package app.preload

import app.cache.tasks.AssetKeys

internal class RemoveAssetFromDiskCoroutine(
    private val cacheController: CacheController,
    private val assetUrl: String
) {

    operator suspend fun invoke() {
        cacheController.removeAssetFromDisk(AssetKeys.keyFor(assetUrl))
    }
}
