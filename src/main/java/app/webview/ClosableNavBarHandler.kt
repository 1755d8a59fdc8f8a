package app.webview

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

/**
 * Links a [ClosableNavBarWebView] to the screen's controller: on creation it registers the view
 * with the controller.
 */
class ClosableNavBarHandler(
    private val navBarWebView: ClosableNavBarWebView,
    private val controller: HyprMXBaseViewController
) {
    init {
        controller.navBarWebView = navBarWebView
    }
}
