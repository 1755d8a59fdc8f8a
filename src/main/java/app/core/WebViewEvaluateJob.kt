package app.core

import android.webkit.ValueCallback

/**
 * Executes the [script] on configured WebView and triggers [callback] with response
 * only if specified.
 */
fun JsEngineImpl.evaluateOnWebView(script: String, callback: ((String) -> Unit)?) {
    // Example: "  |x\n  |y" becomes "x y"; a `//` comment would hide everything after it.
    val cleansedScript = script.trimIndent().trimMargin().lines().joinToString(" ")

    webView.evaluateJavascript(
        cleansedScript,
        callback?.let {
            // Without a callback, null is passed and the result is discarded.
            ValueCallback<String> { callback(it) }
        }
    )
}
