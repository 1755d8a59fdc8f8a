/*
 * Checks that the progress tracker of a shown VAST offer forwards calls to the script's
 * HYPRPresentationController only from startAdProgressTracking until the first close action. The
 * offer goes through the presentation bridge and the harness runs the queued main-thread work. The
 * tracker comes from the presenter that this show leaves pending.
 */
package app.analytics

import app.SdkHarness
import app.core.AdLifecycleHelper
import app.presentation.DefaultPresentationController
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.AdProgressState
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PresentationControllerTest {
    @Test
    fun theOffersTrackerSendsOnlyBetweenStartAndTheOneClose() {
        val h = SdkHarness()
        (h.bridge("HYPRPresentationListener") as DefaultPresentationController)
            .showVastOffer("""{"type":"vast","id":"o1","ad_url":"http://a"}""", 1, "{}", "{}")
        h.settle()
        val tracker = AdLifecycleHelper.pendingPresenter!!.tracker
        // Off the main thread, so that each script runs as its own main-thread task.
        CoroutineScope(Dispatchers.Default).launch {
            tracker.updateAdProgressState(AdProgressState("early"))
            tracker.startAdProgressTracking("v1")
            tracker.updateAdProgressState(AdProgressState("playing"))
            tracker.updateAdClosedAction(AdClosedAction("done"))
            tracker.updateAdClosedAction(AdClosedAction("again"))
            tracker.updateAdProgressState(AdProgressState("late"))
        }
        val js = "HYPRPresentationController."
        val scripts = h.settle().filter { it.startsWith(js) }
        // Of the six calls only three reach the script: the update before start, the second close
        // and the update after it are dropped.
        assertEquals(3, scripts.size)
        assertTrue(scripts[0].startsWith(js + "startAdProgressTracking("))
        // The start script carries the viewing id and the offer type, together with the
        // distributor and user ids of the harness's SDK.
        val fields = listOf("'viewingID': \"v1\"", "'distributorID': \"dist-1\"", "'userID': \"user-1\"", "'offerType':\"vast\"")
        assertTrue(fields.all { scripts[0].contains(it) })
        // Every later call is tagged with the viewing id that was given to start.
        assertEquals(js + "updateAdProgressState(\"playing\", \"v1\")", scripts[1])
        assertEquals(js + "updateAdClosedAction(\"done\", \"v1\")", scripts[2])
    }
}
