package app.presentation

/**
 * Only the MRAID path passes mraidContent; the VAST content slot stays null.
 */
fun DefaultPresentationController.showMraidOfferTask(
    placementName: String,
    offerID: Long,
    url: String,
    html: String?,
    mraidContent: String?
) = showOffer(placementName, offerID, url, html, null, mraidContent)
