/*
 * Checks the presentation bridge that the core script calls. Offer shows start the viewer,
 * no-offer or required-info activity and leave a controller on AdLifecycleHelper. Lifecycle calls
 * reach the placement's listener, bad input is answered with a script, and native callbacks become
 * HYPRPresentationController scripts. Each started activity must carry exactly
 * FLAG_ACTIVITY_NEW_TASK.
 */
package app.presentation

import android.content.Intent
import app.LoopbackServer
import app.SdkHarness
import app.core.AdLifecycleHelper
import app.offer.OfferEvent
import com.hyprmx.android.sdk.activity.*
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.*
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultPresentationControllerTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())
    private val offer = """{"type":"web","id":"o1","ad_url":"u"}"""
    private val js = "HYPRPresentationController."

    /**
     * Records each lifecycle call it hears as a short string and ignores availability calls.
     */
    open class Rec : PlacementListener {
        val calls = mutableListOf<String>()
        override fun onAdAvailable(placement: Placement) {}
        override fun onAdNotAvailable(placement: Placement) {}
        override fun onAdExpired(placement: Placement) {}
        override fun onAdStarted(placement: Placement) { calls += "started ${placement.placementName}" }
        override fun onAdClosed(placement: Placement, finished: Boolean) { calls += "closed $finished" }
        override fun onAdDisplayError(placement: Placement, error: HyprMXErrors) { calls += "error $error" }
    }

    /**
     * Adds reward recording; a plain Rec has no reward callback to hear.
     */
    class RewardRec : Rec(), RewardedPlacementListener {
        override fun onAdRewarded(placement: Placement, rewardName: String, rewardAmount: Int) { calls += "rewarded $rewardName $rewardAmount" }
    }

    /**
     * Lazy, so the lifecycle test, which builds its own harness with an error endpoint, never
     * creates this one.
     */
    private val h by lazy { SdkHarness() }
    private val d by lazy { dpc(h) }

    private fun dpc(h: SdkHarness) = h.bridge("HYPRPresentationListener") as DefaultPresentationController

    /**
     * Takes the next started activity and checks its class, and that its flags are exactly
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private inline fun <reified A> started() = app.nextStartedActivity!!.also {
        assertEquals(A::class.java.name, it.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.flags)
    }

    @Test
    fun lifecycleReachesTheListener() {
        val posted = LinkedBlockingQueue<JSONObject>()
        // Collects the JSON bodies posted to the error endpoint.
        val server = LoopbackServer {
            posted += JSONObject(it.requestBody.readBytes().decodeToString())
            200 to ByteArray(0)
        }
        val h = SdkHarness(errorEndpoint = server.url)
        val (rewarded, plain) = RewardRec() to Rec()
        h.sdk.getPlacement("p1").listener = rewarded
        h.sdk.getPlacement("p2").listener = plain
        val d = dpc(h)
        d.showNoAd("{}")
        d.adStarted("p1"); d.adFinished("p1"); d.adCanceled("p1")
        // p2's listener is not a rewarded one, so its reward call is recorded nowhere.
        d.adRewarded("p1", "coins", "10"); d.adRewarded("p2", "coins", "10")
        d.adDisplayError("p1", "boom")
        h.settle()
        // Every lifecycle call went to p1, and the display error string reaches the listener as
        // DISPLAY_ERROR.
        assertEquals(listOf("started p1", "closed true", "closed false", "rewarded coins 10", "error DISPLAY_ERROR"), rewarded.calls)
        assertTrue(plain.calls.isEmpty())
        assertNull(AdLifecycleHelper.noOffersController)
        // Polls the posted reports, waiting up to 5 s each, until the display-error report
        // appears; a timed-out poll ends the sequence and first() throws.
        val report = generateSequence { posted.poll(5, SECONDS) }.first { it.optString("errorMessage") == "adDisplayError with error: boom" }
        assertEquals("2", report.getString("errorTypeKey"))
        server.stop()
    }

    @Test
    fun showOffer() {
        // Each of the four kinds of show, with timestamps 1 to 4.
        val shows = listOf<() -> Unit>(
            { d.showWebOffer(offer, "{}", 1, "w") }, { d.showWebtrafficOffer(offer, "{}", 2, "t") },
            { d.showVastOffer(offer, 3, "v", "om") }, { d.showMraidOffer(offer, "{}", "p1", 4, "m") })
        val channels = mutableSetOf<Any>()
        shows.forEachIndexed { i, show ->
            show()
            h.settle()
            started<HyprMXOfferViewerActivity>()
            val presenter = AdLifecycleHelper.pendingPresenter!!
            assertEquals("o1", presenter.offer.identifiers.id)
            // The Int argument of each show becomes the presenter's timestamp.
            assertEquals(i + 1L, presenter.timestamp)
            // Every show gets a new events channel.
            assertTrue(channels.add(presenter.events))
        }
        // Unparseable offer JSON starts nothing, clears the pending presenter and answers the
        // script with adDismissed(false).
        d.showWebOffer("{", "{}", 5, "w")
        assertEquals(listOf("${js}adDismissed(false);"), h.settle())
        assertNull(app.nextStartedActivity)
        assertNull(AdLifecycleHelper.pendingPresenter)
    }

    @Test
    fun noAdAndRequiredInfo() {
        d.showNoAd("""{"title":"none"}""")
        h.settle()
        started<HyprMXNoOffersActivity>()
        assertEquals("none", AdLifecycleHelper.noOffersController!!.uiComponents.getString("title"))

        d.showRequiredInfo("""{"fields":[{"name":"age"}]}""", "{}")
        h.settle()
        started<HyprMXRequiredInformationActivity>()
        assertEquals("age", AdLifecycleHelper.requiredInfoController!!.schema.fields.single().name)

        // A schema that is an array starts no activity and cancels the request in the script.
        d.showRequiredInfo("[]", "{}")
        assertEquals(listOf("${js}requiredInfoPresentationCancelled();"), h.settle())
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun nativeCallsRunScripts() {
        mapOf<String, () -> Unit>(
            "${js}showAd('p1');" to { h.sdk.getPlacement("p1").showAd() },
            """const HYPRPresentationController = new PresentationController({"userId":"user-1"});""" to { d.start() },
            """${js}requiredInfoPresentationCompletedWithParams({"a":1});""" to { d.onRequiredInfoCompleted("""{"a":1}""") },
            "${js}requiredInfoPresentationCancelled();" to { d.onRequiredInfoCancelled() },
            "${js}adDismissed(true);" to { d.onAdDismissed(true) },
            "${js}adRewarded();" to { d.onPayoutComplete() },
        ).forEach { (script, call) ->
            call()
            // Each native call produces exactly its one script.
            assertEquals(listOf(script), h.settle())
        }
    }

    @Test
    fun trampolineEventsReachTheOffer() {
        // Sent before any show, so the presenter created below never receives it.
        d.onTrampolineError("early")
        d.showWebOffer(offer, "{}", 1, "w")
        h.settle()
        val events = AdLifecycleHelper.pendingPresenter!!.events
        d.onTrampolineError("late")
        d.onTrampolineReceived("""["a"]""", "c", "s", "i")
        h.settle()
        // Events reach the pending presenter's channel in the order they were sent.
        assertEquals("late", (events.tryReceive().getOrThrow() as OfferEvent.TrampolineErrorEvent).error)
        val received = events.tryReceive().getOrThrow() as OfferEvent.TrampolineReceivedEvent
        // The trampoline list is followed by the completion URL, the SDK config and the
        // impressions.
        assertEquals(listOf("a", "c", "s", "i"), received.run { trampoline + completionUrl + sdkConfig + impressions })
    }
}
