package app.initialization

/**
 * SetDurationUpdateEndpointCoroutine passes the tracking duration update endpoint to the core.
 */
fun InitializationController.setDurationUpdateEndpointCoroutine(trackingUrl: String) {
    // The URL goes to the core unchanged, and nothing is checked here.
    core.setDurationUpdateEndpoint(trackingUrl)
}
