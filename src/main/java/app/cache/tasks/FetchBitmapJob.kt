/*
 * Downloads a URL through the manager's network controller and decodes the body into a bitmap,
 * repeating until a decode succeeds or the retries run out, and returns null when every attempt
 * fails.
 */
package app.cache.tasks

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.withContext

class FetchBitmapJob(
    private val manager: ImageCacheManager,
    private val url: String
) {
    suspend fun execute(): Bitmap? = withContext(manager.scope.coroutineContext) {
        HyprMXLog.d("---fetchBitmap($url)")
        // The loop body runs before the check, so a fetchRetries of 0 or 1 gives one attempt and 3
        // gives at most three.
        var retriesLeft = manager.fetchRetries
        var bitmap: Bitmap? = null

        // Retry the download until a bitmap is decoded or no retries are left
        do {
            val response = manager.networkController
                .get(url = url) { it.use { BitmapFactory.decodeStream(it) } }

            // A decoded bitmap is dropped when the status code is not successful, and a null
            // decode also counts as failed.
            bitmap = if (response is NetworkResponse.Success && response.isResponseCodeSuccessful()) {
                response.value
            } else {
                HyprMXLog.e("error fetching bitmap $url")
                null
            }

            retriesLeft--
        } while (retriesLeft > 0 && bitmap == null)

        bitmap
    }
}
