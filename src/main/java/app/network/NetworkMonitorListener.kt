package app.network

/**
 * Hears whether a network is available.
 */
interface NetworkMonitorListener {
    fun onAvailabilityChanged(isAvailable: Boolean)
}
