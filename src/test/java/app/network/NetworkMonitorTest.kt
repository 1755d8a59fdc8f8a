/*
 * Checks the two network monitors against Robolectric's ConnectivityManager; each monitor
 * registers itself as the system callback. DefaultNetworkMonitor forwards each available and lost
 * event. NetworkCallbackMonitor reports loss only when no known network is left. Both register
 * with the system on their first listener and unregister after their last.
 */
package app.network

import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import app.SdkHarness
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read shows the callbacks registered at that moment.
     */
    private val callbacks get() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
    private val network = ShadowNetwork.newInstance(1)
    private val heard = mutableListOf<Boolean>()
    private fun listener() = object : NetworkMonitorListener {
        override fun onAvailabilityChanged(isAvailable: Boolean) { heard += isAvailable }
    }

    @Test
    fun theStartsMonitorTellsItsListenersWhenTheNetworkComesAndGoes() {
        val monitor = SdkHarness().sdk.networkMonitor as DefaultNetworkMonitor
        // The SDK's monitor is already registered, with itself as the system callback.
        assertEquals(setOf(monitor), callbacks)
        monitor.addListener(listener())
        callbacks.single().onAvailable(network)
        callbacks.single().onLost(network)
        assertEquals(listOf(true, false), heard)
    }

    @Test
    fun theCallbackMonitorReportsLossOnlyWhenNoNetworkIsLeft() {
        val monitor = NetworkCallbackMonitor(app).apply { addListener(listener()) }
        val mobile = ShadowNetwork.newInstance(2)
        monitor.onAvailable(network); monitor.onAvailable(mobile)
        monitor.onLost(network)
        // With one of the two networks lost, nothing new is reported.
        assertEquals(listOf(true, true), heard)
        monitor.onLost(mobile)
        assertEquals(listOf(true, true, false), heard)
    }

    @Test
    fun theFirstListenerRegistersOnceAndTheLastRemovedUnregisters() {
        listOf<(Context) -> NetworkMonitor>(::DefaultNetworkMonitor, ::NetworkCallbackMonitor).forEach { create ->
            var lookups = 0
            val monitor = create(object : ContextWrapper(app) {
                // Counts system service lookups; the asserts expect one on registering and one
                // more on unregistering.
                override fun getSystemService(name: String): Any? = super.getSystemService(name).also { lookups++ }
            })
            val (a, b) = listener() to listener()
            monitor.addListener(a)
            monitor.addListener(a)
            monitor.addListener(b)
            assertEquals(1, lookups)
            assertEquals(setOf(monitor), callbacks)
            monitor.removeListener(a)
            assertEquals(setOf(monitor), callbacks)
            // Heard by b, which is still attached; for NetworkCallbackMonitor this network was
            // never available, so none is left and loss is reported.
            callbacks.single().onLost(network)
            monitor.removeListener(b)
            assertEquals(2, lookups)
            assertEquals(emptySet<Any>(), callbacks)
        }
        // One false from each of the two monitors, both from the onLost above.
        assertEquals(listOf(false, false), heard)
    }
}
