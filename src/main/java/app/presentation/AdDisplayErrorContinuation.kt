/*
 * Handles an ad display failure: logs the message, reports DISPLAY_ERROR to the named placement's
 * listener if one is set, and sends the same message as a client error.
 */
package app.presentation

import app.cache.tasks.ErrorCodes
import app.core.PlacementManager
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.utility.HyprMXLog

internal suspend fun DefaultPresentationController.adDisplayError(error: String, placementName: String) {
    val errorMessage = "adDisplayError with error: $error"
    HyprMXLog.d(errorMessage)
    // The cast throws ClassCastException when presentationDelegator is not a PlacementManager.
    val placement = (presentationDelegator as PlacementManager).getPlacement(placementName)

    placement.listener?.onAdDisplayError(placement, HyprMXErrors.DISPLAY_ERROR)
    clientErrorController.sendClientError(ErrorCodes.HYPRErrorAdDisplay, errorMessage, 2)
}
