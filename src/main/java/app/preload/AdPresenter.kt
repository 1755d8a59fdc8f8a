package app.preload

/**
 * Hears how a preloaded MRAID web view fares.
 */
internal interface AdPresenter : MraidPreloadWebView.PreloadedWebViewListener {
    fun onPageReadyTimeout(placementName: String)
    fun onPreloadFailed(view: MraidPreloadWebView)
}
