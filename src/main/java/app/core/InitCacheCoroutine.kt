package app.core

import kotlinx.coroutines.CoroutineScope

/** Preloads the asset cache, saves the initialization data, prepares the core JS file and initializes the core. */
internal class InitCacheCoroutine(
        private val scope: CoroutineScope,
        private val controller: HyprMXController,
) {
    /**
     * Core JS is prepared before initializeCore runs last; initializeCore reads the IDs from the
     * host again rather than reusing the saved ones.
     */
    suspend fun run() {
        controller.host.assetCache().preload()
        val distributorId = controller.host.getDistributorId()
        val userId = controller.host.getUserId()
        controller.saveInitializationData(distributorId, userId)
        controller.prepareCoreJsFile()
        controller.initializeCore(controller.host.getDistributorId(), controller.host.getUserId())
    }
}
