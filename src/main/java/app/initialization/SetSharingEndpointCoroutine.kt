package app.initialization

/**
 * SetSharingEndpointCoroutine passes the sharing endpoint to the core.
 */
internal fun InitializationController.setSharingEndpointCoroutine(sharingEndpoint: String) {
    // The endpoint goes to the core unchanged, and nothing is checked here.
    core.setSharingEndpoint(sharingEndpoint)
}
