package app.presentation

import app.core.AdLifecycleHelper
import app.core.PlacementManager
import app.placement.Placement2

/**
 * Throws ClassCastException if presentationDelegator is not a PlacementManager or the placement is
 * not a Placement2.
 */
internal suspend fun DefaultPresentationController.adCanceled(placementName: String) {
    val placement = (presentationDelegator as PlacementManager).getPlacement(placementName) as Placement2

    // false marks the ad as closed before completion; adFinished passes true.
    placement.listener?.onAdClosed(placement, false)
    // Runs even when no listener is set.
    AdLifecycleHelper.notifyAdClosed()
}
