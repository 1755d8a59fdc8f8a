package app.presentation

/**
 * Forwards to showOffer exactly like showWebOfferTask: UI components only, no omCustomData or placement name.
 */
fun DefaultPresentationController.showWebtrafficOfferTask(
    adJSONString: String,
    timestamp: Long,
    params: String,
    uiComponentsString: String
) = showOffer(adJSONString, timestamp, params, uiComponentsString, null, null)
