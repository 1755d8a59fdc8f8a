package app.preload

import app.cache.tasks.StorageFileDeleter
import com.hyprmx.android.sdk.utility.HyprMXLog

internal class ClearCacheCoroutine(private val cacheController: AdDisplayErrorContinuation) {

    operator suspend fun invoke(): Boolean {
        HyprMXLog.d("clearCache")

        // Both maps are emptied before the persist calls below, so those calls see no entries.
        cacheController.clearStorage()
        cacheController.ads.clear()
        cacheController.assets.clear()
        cacheController.ads.let {
            cacheController.persistAds()
        }
        cacheController.assets.let {
            cacheController.persistAssets()
        }
        // Only the cache manager's result is reported; file deletion failures are just logged
        val cleaned = cacheController.cacheManager.clean()
        // These casts throw ClassCastException if a deleter is not a StorageFileDeleter, and the
        // rest of the method is skipped.
        if (!(cacheController.assetFileDeleter as StorageFileDeleter).delete(cacheController.context)) {
            HyprMXLog.e("Error deleting file in internal storage")
        }
        if (!(cacheController.adFileDeleter as StorageFileDeleter).delete(cacheController.context)) {
            HyprMXLog.e("Error deleting file in internal storage")
        }
        return cleaned
    }
}
