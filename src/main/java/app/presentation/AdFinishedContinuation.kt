/*
 * Reports a completed ad by telling the named placement's listener, if set, that it closed with
 * true.
 */
package app.presentation

import app.core.PlacementManager

internal suspend fun DefaultPresentationController.adFinished(placementName: String) {
    val placement = (presentationDelegator as PlacementManager).getPlacement(placementName)
    placement.listener?.onAdClosed(placement, true)
}
