package app.webview

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

/**
 * Links a [ClosableNavBarWebView] to the screen's controller: on creation it registers the view
 * with the controller, and it acts on the events its WebViewClient hands on.
 */
class ClosableNavBarHandler(
    private val navBarWebView: ClosableNavBarWebView,
    private val controller: HyprMXBaseViewController
) {
    init {
        controller.navBarWebView = navBarWebView
    }

    /** The WebView's renderer is gone: show the primary and drop the dead WebView. */
    fun onRenderProcessGone() {
        controller.c(true)
        navBarWebView.destroy()
        controller.navBarWebView = null
    }
}
