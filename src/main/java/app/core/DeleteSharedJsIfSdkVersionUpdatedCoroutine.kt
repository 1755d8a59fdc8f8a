package app.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Removes the stored core JS file when the SDK build version has changed. */
internal class DeleteSharedJsIfSdkVersionUpdatedCoroutine(
        private val scope: CoroutineScope,
        private val storageHelper: StorageHelper,
) {
    suspend fun run() {
        val appContext = storageHelper.applicationContext
        val preferences = appContext.getSharedPreferences("hyprmx_prefs_internal", Context.MODE_PRIVATE)
        // On first run the default 0 differs from 234, so fresh installs also remove any core JS
        // file.
        val oldBuildNum = preferences.getInt("sdk_build_version", 0)

        // 234 is the current SDK build version
        if (oldBuildNum != 234) {
            storageHelper.removeCoreJsFile()
            // The version is saved only after removal, so removal happens once per build change.
            preferences.edit().putInt("sdk_build_version", 234).apply()
        }
    }
}
