package app.cache.tasks

import android.webkit.WebView
import org.json.JSONObject

/**
 * Dispatches events to the ad controller of the page shown in [webView]. Call on the main thread.
 */
class WebViewBridge(private val webView: WebView) {
    /**
     * Dispatches a DOM event named [event] on the page's window, with [state] as its detail.
     */
    fun notifyAdController(event: String, state: String) {
        webView.evaluateJavascript("window.dispatchEvent(new CustomEvent(${JSONObject.quote(event)}, { detail: ${JSONObject.quote(state)} }));", null)
    }
}
