package app.cache.tasks

import android.graphics.Bitmap
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import kotlinx.coroutines.withContext

class PutBitmapToCachesJob(
    private val manager: ImageCacheManager,
    private val url: String,
    private val bitmap: Bitmap
) {
    suspend fun execute() = withContext(manager.scope.coroutineContext) {
        // The memory entry is set before the disk write, so it exists even if writing fails.
        manager.memoryCache[url] = SoftReference(bitmap)

        // The file name matches OpenImageFileByUrlJob, so later reads find it.
        val file = File(manager.context.cacheDir, url.hashCode().toString())
        try {
            // 65535 is the buffer size. The stream is closed even when a write fails.
            BufferedOutputStream(FileOutputStream(file), 65535).use { stream ->
                // PNG is lossless, so the quality argument of 0 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
                stream.flush()
            }
        } catch (exception: IOException) {
            // A partly written file would count as mapped and fail every later read.
            file.delete()
            HyprMXLog.e("Exception storing the image $url to disk", exception)
        }
    }
}
