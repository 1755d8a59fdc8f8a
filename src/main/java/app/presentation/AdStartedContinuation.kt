/*
 * Tells the named placement's listener, if one is set, that its ad started.
 */
package app.presentation

import app.core.PlacementManager

internal suspend fun DefaultPresentationController.adStarted(placementName: String) {
    val placement = (presentationDelegator as PlacementManager).getPlacement(placementName)
    placement.listener?.onAdStarted(placement)
}
