package app.viewer

import app.analytics.AdTracker
import app.data.ads.AdOffer
import app.offer.OfferEvent
import app.presentation.DefaultPresentationController
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * What the offer viewer shows and reports to: the offer, the script's [events] for it, its
 * [tracker], and the presentation controller.
 */
class OfferPresenter(
    val offer: AdOffer,
    val controller: DefaultPresentationController,
    val omCustomData: String?,
    val timestamp: Long,
    val params: String,
    val events: ReceiveChannel<OfferEvent>,
    val tracker: AdTracker
) {
    /** Tells the script the user earned the reward. */
    fun rewarded() = controller.onOfferReady()

    /** Tells the script the offer was closed, and whether it was watched to the end. */
    fun dismissed(wasFullyWatched: Boolean) = controller.onPowerSaveModeChanged(wasFullyWatched)
}
