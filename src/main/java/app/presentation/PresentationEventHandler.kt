package app.presentation

/**
 * What the offer screens tell the presentation controller; each call is passed on to the script.
 */
interface PresentationEventHandler {
    fun showRequiredInfoPage(requiredInfoParams: String)

    fun onPowerSaveModeChanged(value: Boolean)

    fun dismissOffer()

    fun onOfferReady()
}
