package app.placement

import app.core.PlacementManager
import app.presentation.PresentationDelegate

/**
 * Keeps the placements and receives their load events from the core script.
 */
interface PlacementController : PlacementManager, PresentationDelegate {
    /** Adds or updates the placements of a JSON array and hands them [placementDelegator]. */
    fun updatePlacements(placementsJsonString: String, placementDelegator: PlacementImpl.PlacementDelegate)

    fun loadAd(placementName: String)

    fun getPlacements(): Set<PlacementImpl>

    fun onLoadAdSuccess(placementName: String, fromBackup: Boolean)

    fun onLoadAdFailure(placementName: String, error: String)

    fun onAdCleared(placementName: String)

    fun onAdExpired(placementName: String)
}
