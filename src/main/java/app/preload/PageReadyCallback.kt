package app.preload

/**
 * The page said it is ready: mark it and stop the page ready timer.
 */
internal class PageReadyCallback(private val view: MraidPreloadWebView) {
    fun invoke() {
        view.pageReadyCalled = true
        view.mraidPreloadHandler.stopPageReadyTimer()
    }
}
