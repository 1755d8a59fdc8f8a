package app.core

import com.hyprmx.android.sdk.placement.Placement

/**
 * Finds a placement by name.
 */
interface PlacementManager {
    fun getPlacement(placementName: String): Placement
}
