package app.presentation

/**
 * What the offer screens tell the presentation controller; each call is passed on to the script.
 */
interface PresentationEventHandler {
    fun onRequiredInfoCompleted(requiredInfoParams: String)

    fun onAdDismissed(wasFullyWatched: Boolean)

    fun onRequiredInfoCancelled()

    fun onPayoutComplete()
}
