/*
 * Reports a sharing_closed presentation change to the ad controller over the bridge.
 */
package app.presentation

suspend fun WebViewCustomEventController.sendSharingClosedTask() {
    webViewBridge.notifyAdController("hyprAdPresentationChanged", "sharing_closed")
}
