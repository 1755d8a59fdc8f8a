/*
 * Builds an entry's file path, so directory "/c" and key "abc" give "/c/abc.0", value index 0.
 */
package app.preload

import android.content.Context
import java.io.File

internal fun CacheManager.diskCacheFilePath(context: Context, url: String): String =
        cacheDirectory(context) + File.separator + url + ".0"
