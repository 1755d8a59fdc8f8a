package app.web

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.ClosableNavBarHandler

/**
 * The WebViewClient of a ClosableNavBarWebView; it hands the WebView's events to [handler].
 */
class ConsentScripts : WebViewClient() {
    var handler: ClosableNavBarHandler? = null

    // Returning true keeps the app alive when the nav bar WebView's renderer dies.
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        handler?.onRenderProcessGone()
        return true
    }
}
