package app.network

/**
 * Tells its listeners when the network becomes available or is lost.
 */
interface NetworkMonitor {
    fun addListener(listener: NetworkMonitorListener)

    fun removeListener(listener: NetworkMonitorListener)
}
