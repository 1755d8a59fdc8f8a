package app.viewer

import app.analytics.AdTracker
import app.cache.tasks.ImageCacheManager
import app.data.ads.AdOffer
import app.offer.OfferEvent
import app.preload.MraidController
import app.presentation.DefaultPresentationController
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * What the offer viewer shows and reports to: the offer, the script's [events] for it, its
 * [tracker], the presentation controller, the [imageCache] its footer loads icons through, and the
 * [mraidController] that may have preloaded its page.
 */
class OfferPresenter(
    val offer: AdOffer,
    val controller: DefaultPresentationController,
    val omCustomData: String?,
    val timestamp: Long,
    val params: String,
    val events: ReceiveChannel<OfferEvent>,
    val tracker: AdTracker,
    val imageCache: ImageCacheManager,
    val mraidController: MraidController
) {
    /** Tells the script the offer was closed, and whether it was watched to the end. */
    fun dismissed(wasFullyWatched: Boolean) = controller.onAdDismissed(wasFullyWatched)

    /** Acts on an event from [events]: a trampoline's first URL opens as a click-through on [viewer]. */
    fun onEvent(event: OfferEvent, viewer: HyprMXOfferViewerActivity) {
        when (event) {
            is OfferEvent.TrampolineReceivedEvent -> event.trampoline.firstOrNull()?.let { viewer.openClickThrough(it) }
            is OfferEvent.TrampolineErrorEvent -> HyprMXLog.e("Trampoline error: ${event.error}")
        }
    }
}
