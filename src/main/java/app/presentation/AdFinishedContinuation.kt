package app.presentation

import app.core.PlacementManager
import app.placement.Placement2

internal suspend fun DefaultPresentationController.adFinished(placementName: String) {
    val placement = (presentationDelegator as PlacementManager).getPlacement(placementName) as Placement2
    // true marks a completed ad; adCanceled passes false.
    placement.listener?.onAdClosed(placement, true)
}
