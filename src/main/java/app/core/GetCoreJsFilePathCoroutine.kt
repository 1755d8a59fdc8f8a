/*
 * Builds the core script path under the app's private files directory and caches it on the storage
 * helper, creating the containing folder before the file name is appended.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Returns the core JS file path, creating its directory on first use. */
internal class GetCoreJsFilePathCoroutine(
        private val scope: CoroutineScope,
        private val storageHelper: StorageHelper,
) {
    suspend fun run(): String {
        // A cached path returns early and skips the directory check, so a folder deleted later is
        // not recreated here.
        storageHelper.coreJSFilePath?.let { return it }
        val coreJsPath = buildString {
            append(storageHelper.applicationContext.filesDir.absolutePath)
            append("/hyprMX_js")

            // At this point the builder holds only the directory part, so mkdirs creates the
            // folder and not the script file.
            File(this.toString()).apply {
                if (!exists()) {
                    mkdirs()
                }
            }

            append("/")
            append("hyprMX_sdk_core.js")
        }
        storageHelper.coreJSFilePath = coreJsPath
        return coreJsPath
    }
}
