package app.initialization

/**
 * OmsdkInitCoroutine passes the OMSDK partner name, partner version and script url to the core.
 */
internal fun InitializationController.omsdkInitCoroutine(
    partnerName: String,
    partnerVersion: String,
    omsdkUrl: String
) {
    // Not suspending, this passes the three values to the core unchanged and in order.
    core.initializeOMSDK(partnerName, partnerVersion, omsdkUrl)
}
