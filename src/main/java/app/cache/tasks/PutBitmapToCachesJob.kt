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

        try {
            // The file name matches OpenImageFileByUrlJob, so later reads find it. 65535 is the
            // buffer size.
            val stream = BufferedOutputStream(
                FileOutputStream(File(manager.context.cacheDir, url.hashCode().toString())),
                65535
            )
            // PNG is lossless, so the quality argument of 0 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
            stream.flush()
            stream.close()
        } catch (exception: IOException) {
            HyprMXLog.e(StringBuilder("Exception storing the image ").append(url).append(" to disk").toString(), exception)
        }
    }
}
