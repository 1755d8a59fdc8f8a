package app.presentation

/**
 * Only VAST content is passed; the html and MRAID slots are null.
 */
fun DefaultPresentationController.showVastOfferTask(
    placementName: String,
    offerID: Long,
    url: String,
    vastContent: String
) = showOffer(placementName, offerID, url, null, vastContent, null)
