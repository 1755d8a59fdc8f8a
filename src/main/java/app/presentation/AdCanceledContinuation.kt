/*
 * Handles a cancelled ad: finds the named placement, reports onAdClosed with false to any
 * listener, then calls AdLifecycleHelper.notifyAdClosed even without a listener.
 */
package app.presentation

import app.core.AdLifecycleHelper
import app.core.PlacementManager

/**
 * Throws ClassCastException if presentationDelegator is not a PlacementManager.
 */
internal suspend fun DefaultPresentationController.adCanceled(placementName: String) {
    val placement = (presentationDelegator as PlacementManager).getPlacement(placementName)

    placement.listener?.onAdClosed(placement, false)
    AdLifecycleHelper.notifyAdClosed()
}
