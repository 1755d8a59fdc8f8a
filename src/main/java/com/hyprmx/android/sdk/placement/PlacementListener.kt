package com.hyprmx.android.sdk.placement

import com.hyprmx.android.sdk.core.HyprMXErrors

/**
 * What the app hears about a placement: whether an ad is there, and how its showing goes.
 */
interface PlacementListener {
    fun onAdAvailable(placement: Placement)

    fun onAdNotAvailable(placement: Placement)

    fun onAdExpired(placement: Placement)

    fun onAdStarted(placement: Placement)

    /** [finished] is true when the ad ran to its end, false when it was closed early. */
    fun onAdClosed(placement: Placement, finished: Boolean)

    fun onAdDisplayError(placement: Placement, error: HyprMXErrors)
}
