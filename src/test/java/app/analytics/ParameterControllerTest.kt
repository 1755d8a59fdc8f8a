/*
 * Tests ParameterController through the script bridge. Each get*Params call names a callback, and
 * its answer arrives as a script of the form callback(json). The test gathers those scripts into a
 * map from callback name to parsed JSON. getIsLowPowerEnabled is checked against the power save
 * state set on the shadow PowerManager.
 */
package app.analytics

import android.os.PowerManager
import app.SdkHarness
import app.preload.VastCacheInterface
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParameterControllerTest {
    @Test
    fun eachRequestAnswersItsCallbackWithTheParametersItNames() {
        val h = SdkHarness()
        val params = h.bridge("HYPRRequestParamListener") as ParameterController
        (h.bridge("HYPRCacheListener") as VastCacheInterface).commitVastOffer("""{"vast_tag_url":"v1"}""", "ad-1")
        h.settle()
        params.getCacheParams("ctx", "ad-1", "cbA")
        params.getCacheParams("ctx", "", "cbB")
        params.getCatalogFrameParams("p1", "cbC")
        params.getErrorParams("oops", "cbD")
        params.getTrackingParams("p2", "http://t", "cbE")
        // A script such as cbA({...}) splits at the first "(" into the key "cbA" and the JSON
        // between the parentheses.
        val answers = h.settle().filter { it.startsWith("cb") }
            .associate { it.substringBefore("(") to JSONObject(it.substringAfter("(").dropLast(1)) }
        // For a known ad id, the answer is exactly the committed offer with context added. For an
        // empty id (cbB), the general parameters come back, distributor_id among them.
        assertEquals("""{"vast_tag_url":"v1","context":"ctx"}""", answers["cbA"].toString())
        assertEquals("ctx", answers["cbB"]!!.getString("context"))
        assertEquals("dist-1", answers["cbB"]!!.getString("distributor_id"))
        assertEquals("p1", answers["cbC"]!!.getString("placement_name"))
        assertEquals("oops", answers["cbD"]!!.getString("error"))
        assertEquals("user-1", answers["cbD"]!!.getString("user_id"))
        assertEquals("p2 http://t", answers["cbE"]!!.run { getString("placement_name") + " " + getString("tracking_url") })

        val power = shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager::class.java))
        // Each call reads the current power save state, so toggling the shadow flips the result
        // without a new controller.
        power.setIsPowerSaveMode(true)
        assertTrue(params.getIsLowPowerEnabled())
        power.setIsPowerSaveMode(false)
        assertFalse(params.getIsLowPowerEnabled())
    }
}
