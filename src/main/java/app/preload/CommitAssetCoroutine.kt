package app.preload

import com.hyprmx.android.sdk.api.data.AssetCacheEntity

internal class CommitAssetCoroutine(
    private val cacheController: AdDisplayErrorContinuation,
    private val entity: AssetCacheEntity,
    private val key: String
) {

    operator suspend fun invoke() {
        // The entry is stored under the key derived from key, not the raw key.
        cacheController.assets[AdDisplayErrorContinuation.keyFor(key)] = entity
        cacheController.persistAssets()
    }
}
