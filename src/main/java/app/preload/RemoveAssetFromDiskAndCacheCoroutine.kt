/*
 * Deletes an asset's file by its URL, then removes its map entry under the AssetKeys key for that
 * URL and persists the asset map.
 */
package app.preload

import app.cache.tasks.AssetKeys
import com.hyprmx.android.sdk.api.data.AssetCacheEntity

internal class RemoveAssetFromDiskAndCacheCoroutine(
    private val cacheController: CacheController,
    private val entity: AssetCacheEntity
) {

    operator suspend fun invoke() {
        cacheController.deleteAssetFile(entity.assetUrl)
        cacheController.assets.remove(AssetKeys.keyFor(entity.assetUrl))
        cacheController.persistAssets()
    }
}
