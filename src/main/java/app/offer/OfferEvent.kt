package app.offer

/**
 * What the script sends the open offer viewer, through the channel it was built with.
 */
sealed class OfferEvent {
    class TrampolineErrorEvent(val error: String) : OfferEvent()

    /**
     * @property trampoline the trampoline's URLs; the viewer opens the first.
     */
    class TrampolineReceivedEvent(
        val trampoline: List<String>,
        val completionUrl: String,
        val sdkConfig: String,
        val impressions: String
    ) : OfferEvent()
}
