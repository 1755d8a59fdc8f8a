/*
 * Looks up the stored core script path through the storage helper and deletes that file, turning a
 * security failure into a logged false result.
 */
package app.core

import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Deletes the core JS file and reports whether it was deleted. */
internal class DeleteCoreJsFileCoroutine(
        private val scope: CoroutineScope,
        private val storageHelper: StorageHelper,
) {
    suspend fun run(): Boolean {
        val coreJsPath = storageHelper.getCoreJsPath()
        return try {
            // Returns false when nothing was removed, for example when the file is already absent.
            File(coreJsPath).delete()
        } catch (e: SecurityException) {
            HyprMXLog.e("Failed to delete core JS file", e)
            false
        }
    }
}
