/*
 * Delivers a reward to the named placement's listener only when it is a RewardedPlacementListener,
 * and then rewardAmount must parse as an Int.
 */
package app.presentation

import app.core.PlacementManager
import com.hyprmx.android.sdk.placement.RewardedPlacementListener

internal suspend fun DefaultPresentationController.adRewarded(placementName: String, rewardName: String, rewardAmount: String) {
    val placement = (presentationDelegator as PlacementManager).getPlacement(placementName)

    (placement.listener as? RewardedPlacementListener)
        ?.onAdRewarded(placement, rewardName, rewardAmount.toInt())
}
