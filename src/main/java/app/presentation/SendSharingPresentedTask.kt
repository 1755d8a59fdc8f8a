/*
 * Reports a sharing_presented presentation change to the ad controller over the bridge.
 */
package app.presentation

suspend fun WebViewCustomEventController.sendSharingPresentedTask() {
    webViewBridge.notifyAdController("hyprAdPresentationChanged", "sharing_presented")
}
