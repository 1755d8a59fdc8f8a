/*
 * Reports an app_paused presentation change to the ad controller over the bridge.
 */
package app.presentation

suspend fun WebViewCustomEventController.sendAppPausedTask() {
    webViewBridge.notifyAdController("hyprAdPresentationChanged", "app_paused")
}
