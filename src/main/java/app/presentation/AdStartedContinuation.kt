package app.presentation

import app.core.PlacementManager
import app.placement.Placement2

internal suspend fun DefaultPresentationController.adStarted(placementName: String) {
    val placement = (presentationDelegator as PlacementManager).getPlacement(placementName) as Placement2
    placement.listener?.onAdStarted(placement)
}
