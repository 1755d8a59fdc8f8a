package app.preload

/**
 * The page aborted its own preload: fail it on the view's handler thread.
 */
internal class AbortCallback(private val view: MraidPreloadWebView) {
    fun invoke() {
        view.mraidPreloadHandler.post { view.failPreload("Preloaded MRAID ad aborted for ${view.placementName}.") }
    }
}
