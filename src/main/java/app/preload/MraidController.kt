package app.preload

import android.content.Context
import app.data.ads.AdOffer
import app.power.PowerSaveModeListener
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Preloads MRAID offers in web views, one per placement, and keeps them until they fail or are
 * replaced. Its members create web views, so they run on the main thread.
 */
class MraidController(
    private val context: Context,
    private val queryParams: ParameterCollectorIf,
    private val powerSaveModeListener: PowerSaveModeListener
) {
    /** The preloaded web views by placement name. */
    internal val preloadedViews: MutableMap<String, MraidPreloadWebView> = ConcurrentHashMap()

    private val presenter = object : AdPresenter {
        override fun onPageReadyTimeout(placementName: String) {
            HyprMXLog.d("MRAID page for $placementName was not ready in time")
        }

        override fun onPreloadFailed(view: MraidPreloadWebView) {
            preloadedViews.remove(view.placementName, view)
        }
    }

    /**
     * The handler that times the preload the script sent at [ms]; its timers count from the
     * moment the page is posted, so [ms] itself is not needed.
     */
    internal fun timeoutFor(ms: Long) = MraidPreloadHandler()

    /** A web view for [placementName], timed by [timeout]; [ms] becomes its placementId. */
    internal fun createPreloader(offer: AdOffer, placementName: String, ms: Long, timeout: MraidPreloadHandler): MraidPreloadWebView {
        HyprMXLog.d("Creating MRAID preloader for offer ${offer.identifiers.id} on $placementName")
        return MraidPreloadWebView(context, placementName, timeout, presenter, queryParams = queryParams, placementId = ms, powerSaveModeListener = powerSaveModeListener)
    }

    /** Takes out the view that preloaded the ad [adId], if any, to be shown. */
    internal fun takePreloaded(adId: String): MraidPreloadWebView? =
        preloadedViews.values.firstOrNull { it.adId == adId }?.also { preloadedViews.remove(it.placementName, it) }

    /** Loads [offer] into [preloader] and keeps it in place of any earlier preload for [placementName]. */
    internal fun preload(offer: AdOffer, placementName: String, catalogFrameParams: String, preloader: MraidPreloadWebView) {
        preloadedViews.put(placementName, preloader)?.run {
            clearCallbacks()
            destroy()
        }
        preloader.preloadMraidOffer(offer, catalogFrameParams)
    }
}
