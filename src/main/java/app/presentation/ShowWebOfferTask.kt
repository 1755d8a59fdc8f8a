package app.presentation

/**
 * Passes html with null VAST and MRAID content, the same as webtraffic offers.
 */
fun DefaultPresentationController.showWebOfferTask(
    placementName: String,
    offerID: Long,
    url: String,
    html: String
) = showOffer(placementName, offerID, url, html, null, null)
