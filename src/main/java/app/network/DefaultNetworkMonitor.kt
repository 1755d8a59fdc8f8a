package app.network

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.util.HashSet

/**
 * A network monitor that listens for the platform's default network to become available or unavailable based
 * on the default network request
 */
@TargetApi(Build.VERSION_CODES.N)
internal class DefaultNetworkMonitor(
    private val context: Context
) : ConnectivityManager.NetworkCallback(),
    NetworkMonitor {

    private val listeners: MutableSet<NetworkMonitorListener> = HashSet()

    override fun addListener(listener: NetworkMonitorListener) {
        // Registers only when this add took the set from empty to one listener.
        if (listeners.add(listener) && listeners.size == 1) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Only the system default network is tracked, so these callbacks follow switches of
            // the default network.
            connectivityManager.registerDefaultNetworkCallback(this)
        }
    }

    override fun removeListener(listener: NetworkMonitorListener) {
        // The callback is dropped once the last known listener is removed. Unknown listeners are
        // ignored.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            try {
                connectivityManager.unregisterNetworkCallback(this)
            } catch (e: IllegalStateException) {
                // Logged and swallowed so callers never see the exception.
                HyprMXLog.d("Exception caught de-registering the network monitor")
            }
        }
    }

    override fun onAvailable(network: Network) {
        listeners.forEach { listener -> listener.onAvailabilityChanged(true) }
    }

    override fun onLost(network: Network) {
        listeners.forEach { listener -> listener.onAvailabilityChanged(false) }
    }
}
