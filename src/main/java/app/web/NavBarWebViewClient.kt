package app.web

import android.webkit.WebViewClient
import app.webview.ClosableNavBarHandler

/**
 * The WebViewClient of a ClosableNavBarWebView, holding the [handler] that links it to the screen.
 */
class NavBarWebViewClient : WebViewClient() {
    var handler: ClosableNavBarHandler? = null
}
