package com.hyprmx.android.sdk.placement

/**
 * A placement listener that is also told the reward the user earned.
 */
interface RewardedPlacementListener : PlacementListener {
    fun onAdRewarded(placement: Placement, rewardName: String, rewardAmount: Int)
}
