package app.initialization

import android.content.Context
import android.webkit.JavascriptInterface
import app.core.HyprMXController
import app.core.JsEngine
import app.core.JsEngineImpl
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The script's bridge during initialization, registered as "HYPRInitializationListener": each call
 * returns at once and runs its coroutine in this scope, handing the values on to [core].
 */
class InitializationController(
    val jsEngine: JsEngine,
    val core: HyprMXController,
    val context: Context,
    scope: CoroutineScope,
) : CoroutineScope by scope + CoroutineName("InitializationController") {

    init {
        (jsEngine as JsEngineImpl).addJavascriptInterface(this, "HYPRInitializationListener")
    }

    @JavascriptInterface
    fun setEnableAllLogs(enableLogs: Boolean) {
        launch { setEnableAllLogsCoroutine(enableLogs) }
    }

    @JavascriptInterface
    fun setCompletionEndpoint(completionEndpoint: String) {
        launch { setCompletionEndpointCoroutine(completionEndpoint) }
    }

    @JavascriptInterface
    fun setDurationUpdateEndpoint(trackingUrl: String) {
        launch { setDurationUpdateEndpointCoroutine(trackingUrl) }
    }

    @JavascriptInterface
    fun setSharingEndpoint(sharingEndpoint: String) {
        launch { setSharingEndpointCoroutine(sharingEndpoint) }
    }

    @JavascriptInterface
    fun initializeOMSDK(partnerName: String, partnerVersion: String, omsdkUrl: String) {
        launch { omsdkInitCoroutine(partnerName, partnerVersion, omsdkUrl) }
    }

    /** The server's placement list, handed on to the app's placements on the main thread, where they change. */
    @JavascriptInterface
    fun updatePlacements(placementsJson: String) {
        launch(Dispatchers.Main) { core.host.updatePlacements(placementsJson) }
    }

    @JavascriptInterface
    fun javascriptUpgradeFailed(error: String) {
        launch { upgradeFailedCoroutine(error) }
    }
}
