package com.hyprmx.android.sdk.placement

/**
 * A place in the app where ads are shown. The app sets its [listener], asks it to load an ad and,
 * once one is available, to show it.
 */
interface Placement {
    val placementName: String
    val isAvailable: Boolean
    var listener: PlacementListener?

    fun loadAd()

    fun showAd()
}
