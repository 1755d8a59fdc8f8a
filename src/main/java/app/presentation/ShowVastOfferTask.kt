package app.presentation

/**
 * Only omCustomData is passed; the UI components and placement name slots are null.
 */
fun DefaultPresentationController.showVastOfferTask(
    adJSONString: String,
    timestamp: Long,
    params: String,
    omCustomData: String
) = showOffer(adJSONString, timestamp, params, null, omCustomData, null)
