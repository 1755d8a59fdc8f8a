/*
 * Supplies the core script text, preferring the stored copy and falling back to the copy bundled
 * in the app's assets when none is stored or reading it yields null.
 */
package app.core

import kotlinx.coroutines.CoroutineScope

/** Reads the core JS from storage, falling back to the bundled asset. */
internal class GetCoreJsFromFileCoroutine(
        private val scope: CoroutineScope,
        private val storageHelper: StorageHelper,
) {
    suspend fun run(): String {
        return if (!storageHelper.isCoreJsPresent()) {
            getDefaultCoreJs()
        } else {
            storageHelper.readCoreJsFile() ?: getDefaultCoreJs()
        }
    }

    private fun getDefaultCoreJs(): String {
        // use closes the reader even if reading throws; a missing asset makes open throw.
        return storageHelper.applicationContext.assets.open("sdk_core.min.js").bufferedReader().use {
            it.readText()
        }
    }
}
