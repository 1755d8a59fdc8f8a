package app.presentation

/**
 * Only the MRAID path passes its placement name; the omCustomData slot stays null.
 */
fun DefaultPresentationController.showMraidOfferTask(
    adJSONString: String,
    timestamp: Long,
    params: String,
    uiComponentsString: String?,
    placementName: String?
) = showOffer(adJSONString, timestamp, params, uiComponentsString, null, placementName)
