package app.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Message
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.web.NavBarWebViewClient
import app.web.dpToPx
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * A LinearLayout with a navigation bar holding a back button, placed above a WebView.
 */
class ClosableNavBarWebView(context: Context, baseViewController: HyprMXBaseViewController, val webView: WebViewBase, val webViewClient: NavBarWebViewClient) :
        LinearLayout(context) {

    /**
     * The bar is added before the WebView, so in this vertical layout it sits on top and the
     * WebView fills the space below.
     */
    init {
        orientation = VERTICAL
        setBackgroundColor(Color.BLACK)  // background set to black

        // Navigation bar (back button)
        val navigationBar = RelativeLayout(context).also {
            it.setBackgroundColor(Color.BLACK)
        }
        val buttonLayoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            // Keeps the back button 10dp from the left edge of the 45dp bar.
            setMargins(10.dpToPx(context), 0, 0, 0)
        }
        val backButton = CloseButton(context)

        backButton.setOnClickListener(BackClickListener(baseViewController))  // Back button

        navigationBar.addView(backButton, buttonLayoutParams)

        // WebView
        webView.setBackgroundColor(Color.BLACK)  // background set to black

        // The client and its handler are attached before the WebView joins the layout.
        setupWebView(baseViewController)
        addView(navigationBar, RelativeLayout.LayoutParams(MATCH_PARENT, 45.dpToPx(context)))
        addView(this.webView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    /**
     * Setup the ClosableNavBarWebView with required delegates and handlers
     * @param baseViewController the view controller managing this WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(baseViewController: HyprMXBaseViewController) {
        // With multiple windows off, WebChromeClient.onCreateWindow is not called for new-window
        // requests.
        webView.settings.setSupportMultipleWindows(false)
        webViewClient.handler = ClosableNavBarHandler(this, baseViewController)
        webView.webViewClient = webViewClient
    }

    internal fun destroy() {
        // After this the WebView must not be used again, including by handleBack or
        // loadClickThroughUrl.
        webView.destroy()
    }

    /**
     * Attaches this WebView to the transport carried by the message and sends the message to its target.
     *
     * @param resultMsg the message whose obj is a WebView.WebViewTransport.
     */
    internal fun handleCreateWindow(resultMsg: Message) {
        // Throws ClassCastException if obj is not a WebViewTransport. The WebView is set on the
        // transport before sending, since the target reads it from there.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = webView
        resultMsg.sendToTarget()
    }

    /**
     * Load the click through URL for this HyprMXWebView.
     *
     * @param clickThroughURL The url to be loaded
     */
    internal fun loadClickThroughUrl(clickThroughURL: String) {
        webView.loadUrl(clickThroughURL)
    }

    /**
     * If the back button is pressed and the [webView] can go back, navigate the WebView back.
     * If the [webView] cannot go back, show the primary WebView.
     *
     * @param baseViewController The view controller to notify if is necessary to show the primary.
     * @return true
     */
    internal fun handleBack(baseViewController: HyprMXBaseViewController): Boolean {
        // Both paths return true, so the back press is always treated as handled.
        if (webView.canGoBack()) {
            HyprMXLog.d("HyprMXWebViewWithClosableNavBar WebView going back. WebView going back.")
            webView.goBack()
        } else {
            HyprMXLog.d("HyprMXWebViewWithClosableNavBar - hiding and showing primary.")
            baseViewController.showPrimary(true)
        }
        return true
    }

    companion object {
        /**
         * JvmField exposes the lambda as a static field for Java callers.
         */
        @JvmField
        val FACTORY: (Activity, HyprMXBaseViewController, WebViewBase, NavBarWebViewClient) -> ClosableNavBarWebView =
                { activity, controller, webView, webViewClient -> ClosableNavBarWebView(activity, controller, webView, webViewClient) }
    }
}
