/*
 * Drives the initialization bridge the way the core script would: log switching, endpoint setters,
 * placement updates, an upgrade-failure notice and the Open Measurement library download. Some of
 * these calls take effect only once the harness runs the main thread, which settle() does.
 */
package app.initialization

import app.LoopbackServer
import app.SdkHarness
import app.placement.PlacementImpl
import com.hyprmx.android.sdk.utility.HyprMXLog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitializationControllerTest {
    private val h = SdkHarness()
    private val bridge = h.bridge("HYPRInitializationListener") as InitializationController

    @Test
    fun theScriptSetsLogsEndpointsAndPlacementsAndHearsOfAFailedUpgrade() {
        // Each switch is settled before logging, so each message is judged under the new setting.
        bridge.setEnableAllLogs(false)
        h.settle()
        HyprMXLog.d("while off")
        bridge.setEnableAllLogs(true)
        h.settle()
        HyprMXLog.d("while on")
        val logged = HyprMXLog.getLoggedMessages().toString()
        assertFalse(logged.contains("while off"))
        assertTrue(logged.contains("while on"))

        bridge.setCompletionEndpoint("https://done")
        bridge.setDurationUpdateEndpoint("https://duration")
        bridge.setSharingEndpoint("https://share")
        bridge.updatePlacements("""[{"name":"rewarded_1","type":"rewarded"}]""")
        bridge.javascriptUpgradeFailed("bad core")
        Thread.sleep(200) // the placements change only when the main thread runs
        // Until then the placement already exists, but with an empty type.
        assertEquals("", (h.sdk.getPlacement("rewarded_1") as PlacementImpl).placementType)
        val scripts = h.settle()
        val core = h.sdk.core
        assertEquals(listOf("https://done", "https://duration", "https://share"),
            listOf(core.completionEndpoint, core.eventController.baseUrl, core.sharingEndpoint))
        assertEquals("rewarded", (h.sdk.getPlacement("rewarded_1") as PlacementImpl).placementType)
        // The failed upgrade is reported back to the script with its message.
        assertTrue(scripts.contains("HYPRInitializationController.javascriptUpgradeFailed('bad core');"))
    }

    @Test
    fun theOmScriptIsKeptOnlyFromASuccessfulAnswer() {
        val server = LoopbackServer {
            if (it.requestURI.path == "/om.js") 200 to "om library".toByteArray() else 404 to "gone".toByteArray()
        }
        val om = h.sdk.core.openMeasurementController
        bridge.initializeOMSDK("partner", "1.0", "${server.url}/om.js")
        // Only a 200 answer replaces the library; the failed fetch below is logged with its URL
        // and leaves the library unchanged.
        waitFor { om.omSdkJsLibrary == "om library" }
        bridge.initializeOMSDK("partner", "1.0", "${server.url}/missing.js")
        waitFor { HyprMXLog.getLoggedMessages().toString().contains("missing.js") }
        assertEquals("om library", om.omSdkJsLibrary)
        server.stop()
    }

    /**
     * Polls the condition, letting the harness settle between checks, and fails once 5 seconds
     * have passed.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < deadline)
            h.settle(50)
        }
    }
}
