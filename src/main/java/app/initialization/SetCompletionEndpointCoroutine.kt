package app.initialization

/**
 * SetCompletionEndpointCoroutine passes the tracking completion endpoint to the core.
 */
internal fun InitializationController.setCompletionEndpointCoroutine(completionEndpoint: String) {
    // Not suspending, this passes the endpoint to the core unchanged and unchecked.
    core.setCompletionEndpoint(completionEndpoint)
}
