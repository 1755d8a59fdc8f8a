package app.presentation

//Notifies the ad controller that the ad was closed.
suspend fun WebViewCustomEventController.sendAdClosedTask() {
    // Shares the hyprAdPresentationChanged event name; only the "ad_closed" state string differs.
    webViewBridge.notifyAdController("hyprAdPresentationChanged", "ad_closed")
}
