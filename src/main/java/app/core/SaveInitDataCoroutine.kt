/*
 * Writes the distributor and user IDs given at construction into the internal private preferences,
 * replacing any earlier values under the same keys.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Persists distributor/user IDs to prefs. */
internal class SaveInitDataCoroutine(
        private val scope: CoroutineScope,
        private val controller: HyprMXController,
        private val distributorId: String,
        private val userId: String,
) {
    suspend fun run() {
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // run returns before the write is durable.
        controller.host.appContext
            .getSharedPreferences("hyprmx_prefs_internal", Context.MODE_PRIVATE)
            .edit()
            .putString("distributor_id", distributorId)
            .putString("user_id", userId)
            .apply()
    }
}
