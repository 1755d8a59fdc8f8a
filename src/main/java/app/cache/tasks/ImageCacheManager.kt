package app.cache.tasks

import android.content.Context
import android.graphics.Bitmap
import com.hyprmx.android.sdk.network.NetworkController
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Caches images by URL in memory (soft references) and as files in the app's cache directory,
 * downloading them through [networkController]. Each member runs the job of the same name in [scope].
 * @param fetchRetries how many times a download is tried before it counts as failed.
 */
class ImageCacheManager(
    val context: Context,
    val networkController: NetworkController,
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    val fetchRetries: Int = 3
) {
    val memoryCache: MutableMap<String, SoftReference<Bitmap>> = ConcurrentHashMap()
    val downloadsInProgress: MutableSet<String> = ConcurrentHashMap.newKeySet()

    suspend fun fetchBitmap(url: String) = FetchBitmapJob(this, url).execute()
    suspend fun putBitmapToCaches(bitmap: Bitmap, url: String) = PutBitmapToCachesJob(this, url, bitmap).execute()
    suspend fun isMapped(url: String) = IsMappedJob(this, url).execute()
    suspend fun downloadAndCacheBitmap(url: String) = DownloadAndCacheBitmapJob(this, url).execute()
    suspend fun getBitmapFromCache(url: String) = GetBitmapFromCacheJob(this, url).execute()
    suspend fun getBitmapFromFileCache(url: String): Bitmap? = GetBitmapFromFileCacheJob(this, url).execute()
    suspend fun openImageFileByUrl(url: String) = OpenImageFileByUrlJob(this, url).execute()

    /** Downloads the image into the caches unless it is there or on its way. */
    suspend fun preloadImage(url: String) = DownloadAndCacheImageJob(this, url).execute()

    /** The image from the caches, downloaded first on a miss. */
    suspend fun loadImage(url: String): Result<Bitmap> = RetrieveBitmapJob(this, url).execute()
}
