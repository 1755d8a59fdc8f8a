package app.analytics

/**
 * The parameter requests the script makes; each answer goes to the script function named by
 * `callback`.
 */
interface ParameterBridge {
    fun getCacheParams(context: String, placement: String?, callback: String)
    fun getCatalogFrameParams(placementName: String, callback: String)
    fun getErrorParams(errorAsString: String, callback: String)
    fun getIsLowPowerEnabled(): Boolean
    fun getTrackingParams(placement: String, trackingURL: String, callback: String)
}
