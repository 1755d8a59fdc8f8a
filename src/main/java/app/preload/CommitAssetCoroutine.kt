/*
 * Stores an asset entity under the AssetKeys key for the given key, then persists the asset map so
 * the entry outlives a reload.
 */
package app.preload

import app.cache.tasks.AssetKeys
import com.hyprmx.android.sdk.api.data.AssetCacheEntity

internal class CommitAssetCoroutine(
    private val cacheController: CacheController,
    private val entity: AssetCacheEntity,
    private val key: String
) {

    operator suspend fun invoke() {
        cacheController.assets[AssetKeys.keyFor(key)] = entity
        cacheController.persistAssets()
    }
}
