/*
 * Sets a placement's availability flag, then calls its listener, if one is set, with the callback
 * that matches the new state.
 */
package app.placement

import com.hyprmx.android.sdk.placement.PlacementListener

internal fun PlacementControllerImpl.notifyPlacementAvailability(placementName: String, isAvailable: Boolean) {
    val placement = getPlacement(placementName) as PlacementImpl
    val sdkListener: PlacementListener? = placement.listener
    // The flag is set before the callback runs, so a listener that reads isAvailable sees the new
    // value.
    placement.isAvailable = isAvailable
    if (isAvailable) {
        sdkListener?.onAdAvailable(placement)
    } else {
        sdkListener?.onAdNotAvailable(placement)
    }
}
