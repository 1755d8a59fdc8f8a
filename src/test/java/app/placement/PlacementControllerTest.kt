/*
 * Checks how placements are kept and linked to the script. Placement lists from the bridge merge
 * by name into existing placements. The app's load and show calls become HYPRPlacementController
 * scripts. Load results from the script set availability and tell the app's listener.
 */
package app.placement

import app.SdkHarness
import app.initialization.InitializationController
import com.hyprmx.android.sdk.placement.PlacementListener
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlacementControllerTest {
    private val h = SdkHarness()
    private val controller = h.sdk.placementController
    private val events = mutableListOf<String>()
    /**
     * A listener built by Proxy that records the name of every method called on it and returns
     * null.
     */
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlacementListener::class.java)) { _, m, _ ->
        events += m.name; null
    } as PlacementListener

    @Test
    fun scriptPlacementListsMergeByNameKeepingEachPlacement() {
        val init = h.bridge("HYPRInitializationListener") as InitializationController
        val first = """[{"name":"rewarded_1","type":"rewarded"},{"name":"interstitial_1","type":"interstitial"}]"""
        init.updatePlacements(first)
        // The first list also creates the script's placement controller with that same JSON.
        assertEquals(listOf("var HYPRPlacementController = new PlacementController($first);"), h.settle())
        val rewarded = controller.getPlacement("rewarded_1") as PlacementImpl
        init.updatePlacements("""[{"name":"rewarded_1","type":"interstitial"},{"name":"banner_1","type":"banner"}]""")
        h.settle()
        // Placements keep their first-seen order: interstitial_1 stays although the second list
        // leaves it out, and banner_1 is appended.
        assertEquals(listOf("rewarded_1", "interstitial_1", "banner_1"), controller.getPlacements().map { it.placementName })
        assertSame(rewarded, controller.getPlacement("rewarded_1"))
        // The existing object is updated in place with the new type rather than replaced.
        assertEquals("interstitial", rewarded.placementType)
        assertSame(h.sdk, rewarded.placementDelegate)
    }

    @Test
    fun theAppsPlacementLoadsAndShowsThroughTheScript() {
        // Asking for an unknown name creates the placement, and later requests return that same
        // object.
        val placement = h.sdk.getPlacement("rewarded_1")
        assertSame(placement, h.sdk.getPlacement("rewarded_1"))
        assertTrue(placement in controller.getPlacements())
        placement.listener = listener
        placement.loadAd()
        val prefix = "HYPRPlacementController.loadAd('rewarded_1', "
        // The load script's argument is parsed as JSON once the call around it is stripped.
        val params = JSONObject(h.settle().single().also { assertTrue(it.startsWith(prefix)) }.removePrefix(prefix).removeSuffix(")"))
        assertEquals("inventoryCheck", params.getString("request_trigger"))
        assertEquals("dist-1", params.getString("distributor_id"))
        placement.showAd()
        assertEquals(listOf("HYPRPresentationController.showAd('rewarded_1');"), h.settle())
    }

    @Test
    fun scriptResultsSetAvailabilityAndTellTheListener() {
        val script = h.bridge("HYPRPlacementListener") as PlacementController
        val placement = h.sdk.getPlacement("rewarded_1").also { it.listener = listener }
        // Each step runs one script callback, settles, and records whether the placement is
        // available.
        val states = listOf<() -> Unit>(
            { script.onLoadAdSuccess("rewarded_1", false) }, { script.onLoadAdFailure("rewarded_1", "no fill") },
            { script.onLoadAdSuccess("rewarded_1", true) }, { script.onAdExpired("rewarded_1") },
            { script.onLoadAdSuccess("rewarded_1", false) }, { script.onAdCleared("rewarded_1") },
        ).map { it(); h.settle(); placement.isAvailable }
        assertEquals(listOf(true, false, true, false, true, false), states)
        // Six steps give five events: clearing makes the ad unavailable without calling the
        // listener.
        assertEquals(listOf("onAdAvailable", "onAdNotAvailable", "onAdAvailable", "onAdExpired", "onAdAvailable"), events)

        // A result for a placement the app never asked for still creates that placement, marked
        // available.
        script.onLoadAdSuccess("no_listener", false)
        h.settle()
        assertTrue(h.sdk.getPlacement("no_listener").isAvailable)
    }
}
