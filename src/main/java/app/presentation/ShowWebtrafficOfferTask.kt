package app.presentation

/**
 * Forwards to showOffer exactly like showWebOfferTask: html only, no VAST/MRAID.
 */
fun DefaultPresentationController.showWebtrafficOfferTask(
    placementName: String,
    offerID: Long,
    url: String,
    html: String
) = showOffer(placementName, offerID, url, html, null, null)
