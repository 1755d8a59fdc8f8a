package app.core

import android.annotation.SuppressLint
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A [JsEngine] backed by a WebView: scripts run on the main thread, and bridge objects are
 * registered on the WebView under the names the script uses.
 */
class JsEngineImpl(val webView: WebView) : JsEngine {

    override suspend fun evaluate(script: String) = withContext(Dispatchers.Main) {
        evaluateOnWebView(script, null)
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun addJavascriptInterface(obj: Any, name: String) {
        webView.addJavascriptInterface(obj, name)
    }
}
