package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.util.HashSet

/**
 * A network monitor that registers a callback for a default network request while it has listeners
 * and tells them when a network becomes available or is lost.
 */
internal class NetworkCallbackMonitor(private val context: Context) : ConnectivityManager.NetworkCallback(), NetworkMonitor {
    private val listeners: MutableSet<NetworkMonitorListener> = HashSet()
    // The matching networks that are up; the callback is told of each one apart.
    private val networks: MutableSet<Network> = HashSet()

    override fun addListener(listener: NetworkMonitorListener) {
        // Registration happens only when the set goes from empty to one listener. Adding a
        // listener that is already present adds nothing, so the callback is never
        // registered twice.
        if (listeners.add(listener) && listeners.size == 1) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                this
            )
        }
    }

    override fun removeListener(listener: NetworkMonitorListener) {
        // Unregister only when this removal emptied the set. Removing an unknown listener does
        // nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A new registration hears onAvailable again for each network that is up.
            networks.clear()
            try {
                connectivityManager.unregisterNetworkCallback(this)
            } catch (e: IllegalStateException) {
                HyprMXLog.d("Exception caught de-registering the network monitor")
            }
        }
    }

    override fun onAvailable(network: Network) {
        networks.add(network)
        listeners.forEach { listener -> listener.onAvailabilityChanged(true) }
    }

    /**
     * Called for each matching network, so listeners hear false only once the last of them is lost.
     */
    override fun onLost(network: Network) {
        networks.remove(network)
        if (networks.isEmpty()) listeners.forEach { listener -> listener.onAvailabilityChanged(false) }
    }
}
