/*
 * Drops one ad from the in-memory map and from disk, then persists the asset map and the ad map.
 */
package app.preload

import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.withContext

internal class RemoveAdCoroutine(private val cacheController: CacheController,
                                 private val adId: String
) {

    operator suspend fun invoke() {
        HyprMXLog.d("remove ad with id $adId")
        val ad = cacheController.ads[adId]
        cacheController.ads.remove(adId)
        // withContext suspends until the disk removal in the controller scope's context finishes,
        // so both persists run only after it.
        withContext(cacheController.scope.coroutineContext) {
            cacheController.removeAdFromDisk(adId)
        }
        cacheController.persistAssets()
        cacheController.persistAds()
    }
}
