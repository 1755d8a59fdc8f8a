package app.presentation

/**
 * Passes the UI components with null omCustomData and placement name, the same as webtraffic offers.
 */
fun DefaultPresentationController.showWebOfferTask(
    adJSONString: String,
    timestamp: Long,
    params: String,
    uiComponentsString: String
) = showOffer(adJSONString, timestamp, params, uiComponentsString, null, null)
