/*
 * Reports an app_resumed presentation change to the ad controller over the bridge.
 */
package app.presentation

suspend fun WebViewCustomEventController.sendAppResumedTask() {
    webViewBridge.notifyAdController("hyprAdPresentationChanged", "app_resumed")
}
