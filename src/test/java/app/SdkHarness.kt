package app

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the SDK as an app does and plays the core script's part: [bridge] is the object the SDK
 * registered under a name, and [scripts] records every script the SDK ran, in order.
 */
class SdkHarness(distributorId: String = "dist-1", userId: String = "user-1", errorEndpoint: String = "") {
    val sdk = Sdk.initialize(RuntimeEnvironment.getApplication(), distributorId, userId, errorEndpoint)
    val webView = shadowOf(sdk.jsEngine.webView)
    val scripts = mutableListOf<String>()

    init {
        settle()
    }

    fun bridge(name: String): Any = webView.getJavascriptInterface(name)

    /** Runs main-thread work, waiting for background work, until nothing has happened for [quietMs]. */
    fun settle(quietMs: Long = 300): List<String> {
        val from = scripts.size
        val looper = shadowOf(Looper.getMainLooper())
        var last: String? = webView.lastEvaluatedJavascript
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < quietMs) {
            if (!looper.isIdle) {
                looper.runOneTask()
                quietSince = System.currentTimeMillis()
            } else {
                Thread.sleep(5)
            }
            val now = webView.lastEvaluatedJavascript
            if (now != null && now !== last) {
                scripts.add(now)
                last = now
            }
        }
        return scripts.subList(from, scripts.size).toList()
    }
}
