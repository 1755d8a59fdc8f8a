package app.offer

/**
 * What the script sends the open offer viewer, through the channel it was built with.
 */
sealed class OfferEvent {
    class TrampolineErrorEvent(val error: String) : OfferEvent()

    /**
     * @property trampoline the URLs the viewer opens in turn.
     */
    class TrampolineReceivedEvent(
        val trampoline: List<String>,
        val completionUrl: String,
        val sdkConfig: String,
        val impressions: String
    ) : OfferEvent()
}
