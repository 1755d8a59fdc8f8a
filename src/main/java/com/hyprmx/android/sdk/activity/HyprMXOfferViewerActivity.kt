package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.core.AdLifecycleHelper
import app.footer.FooterPresenter
import app.footer.FooterView
import app.presentation.WebViewCustomEventController
import app.viewer.OfferPresenter
import app.viewer.OfferViewerInterface
import app.web.NavBarWebViewClient
import app.webview.ClosableNavBarWebView
import app.webview.WebViewBase
import app.webview.params.ParamsEncoder
import com.hyprmx.android.sdk.analytics.AdClosedAction
import java.util.UUID
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Shows an offer; it reads its presenter from AdLifecycleHelper.pendingPresenter. The offer's page,
 * its footer and a close control form the primary view; a new window or click-through from the
 * offer opens a [ClosableNavBarWebView] over it. The page calls it as its [OfferViewerInterface].
 */
class HyprMXOfferViewerActivity : Activity(), OfferViewerInterface {
    private val scope = MainScope()
    private lateinit var presenter: OfferPresenter
    private lateinit var root: FrameLayout
    private lateinit var controller: HyprMXBaseViewController
    private lateinit var customEvents: WebViewCustomEventController
    private lateinit var closeButton: Button
    // Set when the page says the ad was watched to the end; the close then tells the script so.
    @Volatile private var completed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = AdLifecycleHelper.pendingPresenter ?: return finish()
        val offer = presenter.offer
        val preloaded = presenter.mraidController.takePreloaded(offer.identifiers.id)
        val webView = preloaded ?: WebViewBase(this, null)
        webView.settings.setSupportMultipleWindows(true)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                openNavBar().handleCreateWindow(resultMsg)
                return true
            }
        }
        customEvents = WebViewCustomEventController(webView, scope)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(webView, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        if (!offer.footer.isEmpty) {
            content.addView(FooterView(this).also { FooterPresenter(presenter.imageCache, it, offer.footer, scope) })
        }
        // No art for the close control: the word on a plain button.
        closeButton = Button(this).apply { text = "Close"; setOnClickListener { close("close_button") } }
        val primary = FrameLayout(this).apply {
            addView(content)
            addView(closeButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
        controller = HyprMXBaseViewController(primary)
        root = FrameLayout(this).apply { addView(primary) }
        setContentView(root)
        // A preloaded MRAID view has its page already, and hands the page's calls on to this viewer.
        if (preloaded != null) {
            preloaded.markDisplayed()
            preloaded.appJSInterface = this
        } else {
            webView.addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
            webView.postUrl(offer.ad, ParamsEncoder.encode(presenter.params).toByteArray())
        }
        presenter.controller.launch { presenter.tracker.startAdProgressTracking(UUID.randomUUID().toString()) }
        scope.launch { for (event in presenter.events) presenter.onEvent(event, this@HyprMXOfferViewerActivity) }
    }

    /** Opens [url] in a new nav bar WebView over the offer. */
    fun openClickThrough(url: String) = openNavBar().loadClickThroughUrl(url)

    // A new nav bar WebView replaces the last one, and is shown instead of the offer.
    private fun openNavBar(): ClosableNavBarWebView {
        controller.navBarWebView?.let { root.removeView(it); it.destroy() }
        val navBar = ClosableNavBarWebView.FACTORY(this, controller, WebViewBase(this, null), NavBarWebViewClient())
        root.addView(navBar, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        controller.showPrimary(false)
        return navBar
    }

    override fun onBackPressed() {
        val navBar = controller.navBarWebView
        if (navBar?.visibility == View.VISIBLE) navBar.handleBack(controller) else close("back_button")
    }

    // The closed action goes once: a second close finds the screen finishing.
    private fun close(action: String) {
        if (isFinishing) return
        presenter.controller.launch { presenter.tracker.updateAdClosedAction(AdClosedAction(action)) }
        customEvents.onAdClosed()
        presenter.dismissed(completed)
        finish()
    }

    // The page's calls arrive off the main thread: screen work is posted to it.
    @JavascriptInterface
    override fun closeAd() = runOnUiThread { close("close_button") }

    @JavascriptInterface
    override fun abort(context: String) = runOnUiThread { close("close_button") }

    @JavascriptInterface
    override fun adDidComplete() {
        completed = true
    }

    @JavascriptInterface
    override fun payoutComplete() = presenter.controller.onPayoutComplete()

    @JavascriptInterface
    override fun setClosable(closable: Boolean) = runOnUiThread {
        closeButton.visibility = if (closable) View.VISIBLE else View.GONE
    }

    // The page calls below have no effect here.
    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) {}

    @JavascriptInterface
    override fun pageReady() {}

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {}

    @JavascriptInterface
    override fun startOMSession(sessionData: String) {}

    @JavascriptInterface
    override fun endOMSession() {}

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {}

    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {}

    override fun onPause() {
        super.onPause()
        customEvents.onAppPaused()
    }

    override fun onResume() {
        super.onResume()
        customEvents.onAppResumed()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
