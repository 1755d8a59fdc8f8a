/*
 * Preloads an MRAID ad by posting encoded parameters to the ad URL and exposing itself and an
 * MRAID bridge to page script. Each preloadMraidOffer resets per-offer state, cancels pending
 * handler work, then starts a page-ready and a hold timer. If either timer fires before
 * markDisplayed, the preload fails and the view is destroyed. Script callbacks go to
 * appJSInterface when it is attached.
 */
package app.preload

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.webkit.JavascriptInterface
import app.cache.tasks.MraidJsInterface
import app.data.ads.AdOffer
import app.power.PowerSaveModeListener
import app.viewer.OfferViewerInterface
import app.webview.WebViewBase
import app.webview.params.ParamsEncoder
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * A web view that is able to preload MRAID ads.
 * @param applicationContext the application context, passed to the super constructor.
 * @param placementName the name of the placement this web view preloads for.
 * @param mraidPreloadHandler the handler that runs the page ready and hold timers.
 * @param mraidPreloadedWebViewListener the listener that is told when the preload fails.
 */
@Suppress("JavascriptInterface")
internal class MraidPreloadWebView(
    applicationContext: Context,
    val placementName: String,
    val mraidPreloadHandler: MraidPreloadHandler,
    private val mraidPreloadedWebViewListener: PreloadedWebViewListener,
    val mraidJSInterface: MraidJsInterface = MraidJsInterface(),
    queryParams: ParameterCollectorIf,
    val placementId: Long,
    powerSaveModeListener: PowerSaveModeListener
): WebViewBase(applicationContext, null), MraidPreloadHandler.PreloadCallback,
    OfferViewerInterface {

    /**
     * Set from the identifiers of the most recently preloaded offer, as is adId.
     */
    internal var rewardToken: String? = null
    internal var adId: String? = null
    var pageReadyCalled = false
    /**
     * Once true, expired timers no longer fail the preload.
     */
    internal var displayed = false
    /**
     * Counts preloadMraidOffer calls, incremented before loading starts.
     */
    internal var preloadMraidCalled = 0
    /**
     * When null, only pageReady and abort have a fallback; the other callbacks do nothing.
     */
    var appJSInterface: OfferViewerInterface? = null

    init {
        // Registers this view as the handler's PreloadCallback so the timer expiries below can
        // reach it.
        mraidPreloadHandler.register(this)
    }

    internal var blankPage = true

    /**
     * Generates a preloaded MRAID WebView.
     * @param ad The offer to preload
     * @param catalogFrameParams The parameters posted with the ad URL
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("AddJavascriptInterface")
    fun preloadMraidOffer(ad: AdOffer, catalogFrameParams: String) {
        HyprMXLog.d("preloadMraidOffer for placement $placementName")

        preloadMraidCalled += 1
        rewardToken = ad.identifiers.rewardToken
        blankPage = false
        pageReadyCalled = false
        adId = ad.identifiers.id

        // Drops work still pending from an earlier preload, so an old timer cannot fail this
        // offer.
        mraidPreloadHandler.removeCallbacksAndMessages(null)

        webViewClient = MraidWebViewClient(this)
        val mraidAd = ad.ad
        addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
        addJavascriptInterface(mraidJSInterface, "mraidJSInterface")
        // The ad field is the URL; the POST body is catalogFrameParams after ParamsEncoder, as
        // bytes.
        postUrl(mraidAd, ParamsEncoder.encode(catalogFrameParams).toByteArray())

        // Timeouts are multiplied by 1000 before starting, so a pageReadyTimeout of 5 starts a
        // timer of 5000.
        mraidPreloadHandler.startPageReadyTimer(ad.pageReadyTimeout * 1000)
        mraidPreloadHandler.startHoldTimer(ad.identifiers.holdTimeout * 1000)
    }

    fun clearCallbacks() {
        mraidPreloadHandler.removeCallbacksAndMessages(null)
    }

    fun markDisplayed() {
        displayed = true
    }

    override fun onHoldTimerExpired() {
        if (!displayed) {
            failPreload("Preloaded MRAID ad hold timer timed out for " +
                    "$placementName. Clearing from MRAID cache.")
        }
    }

    /**
     * The presenter hears of the timeout before failPreload reports the failure, in that order.
     */
    override fun onPageReadyTimerExpired() {
        if (!displayed) {
            (mraidPreloadedWebViewListener as AdPresenter).onPageReadyTimeout( placementName )
            failPreload("Page ready timer timed out during preload for $placementName. " +
                    "Clearing from MRAID cache.")
        }
    }

    internal fun failPreload(errorMsg: String) {
        HyprMXLog.e(errorMsg)
        // Clearing first keeps the other timer from firing for a view about to be destroyed.
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        (mraidPreloadedWebViewListener as AdPresenter).onPreloadFailed( this )
        destroy()
    }

    /**
     * Called from page script on the JavaBridge thread, not the main thread.
     */
    @JavascriptInterface
    override fun closeAd() {
        appJSInterface?.closeAd()
    }

    @JavascriptInterface
    override fun abort(context: String) {
        appJSInterface?.abort(context)
        if (appJSInterface == null) {
            // With no attached viewer, abort is handled by AbortCallback on this view.
            AbortCallback(this).invoke()
        }
    }

    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) {
        // noop
    }

    @JavascriptInterface
    override fun adDidComplete() {
        appJSInterface?.adDidComplete()
    }

    @JavascriptInterface
    override fun pageReady() {
        appJSInterface?.pageReady()
        if (appJSInterface == null) {
            // Before a viewer is attached, page readiness goes to PageReadyCallback on this view.
            PageReadyCallback(this).invoke()
        }
    }

    /**
     * This and the forwarders below only relay to appJSInterface and are dropped when it is null.
     */
    @JavascriptInterface
    override fun payoutComplete() {
        appJSInterface?.payoutComplete()
    }

    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        appJSInterface?.setClosable(closable)
    }

    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {
        appJSInterface?.setRecoveryPostParameters(params)
    }

    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        appJSInterface?.startOMSession(sessionData)
    }

    @JavascriptInterface
    override fun endOMSession() {
        appJSInterface?.endOMSession()
    }

    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        appJSInterface?.presentDialog(presentDialogJsonString)
    }

    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        appJSInterface?.setTrampoline(trampoline)
    }

    /**
     * Declares no members; timer and failure handling cast the listener to AdPresenter to notify
     * it.
     */
    internal interface PreloadedWebViewListener
}
