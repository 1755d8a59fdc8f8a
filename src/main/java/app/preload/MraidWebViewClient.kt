package app.preload

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Fails the preload when the ad page itself cannot be loaded.
 */
internal class MraidWebViewClient(private val view: MraidPreloadWebView) : WebViewClient() {
    override fun onReceivedError(webView: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            view.failPreload("MRAID preload of ${view.placementName} failed: ${error.description}")
        }
    }
}
