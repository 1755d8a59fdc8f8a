/*
 * Checks MRAID preloading through the cache bridge. An offer with preload entries and ad content
 * gets a hidden MraidPreloadWebView, which posts to the ad URL and is kept by name. A page-ready
 * timer and a hold timer drop and destroy the view unless the page reports ready or the ad is
 * shown. Page calls go to an attached viewer, and showing the offer moves the kept view into the
 * viewer activity. PostRecordingWebView records each POST for the checks.
 */
package app.preload

import android.os.Looper
import app.PostRecordingWebView
import app.SdkHarness
import app.cache.tasks.MraidJsInterface
import app.presentation.DefaultPresentationController
import app.viewer.OfferViewerInterface
import com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity
import com.hyprmx.android.sdk.utility.HyprMXLog
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostRecordingWebView::class])
class MraidPreloadTest {
    private val h = SdkHarness()
    private val cache = h.bridge("HYPRCacheListener") as VastCacheInterface
    private val views = h.sdk.vastCacheInterface.mraidController.preloadedViews
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Ad content and a one-item preload list by default; the page_ready_timeout of 5 s and the
     * hold_timeout of 60 s drive the timer test.
     */
    private fun offer(rest: String = """"preload":["a"],"ad_content":"c"""") =
        """{"type":"mraid","id":"ad","ad_url":"http://127.0.0.1/ad","page_ready_timeout":5,"hold_timeout":60,$rest}"""

    /**
     * Hands the offer to the bridge under the given name, runs the main thread, and returns the
     * view kept under that name, or null.
     */
    private fun preload(name: String, json: String = offer()): MraidPreloadWebView? {
        cache.onMraidOfferToPreload(json, name, 7L, """{"k":"v w"}""")
        h.settle()
        return views[name]
    }

    @Test
    fun anOfferWithPreloadsAndContentIsPostedInAPreloadView() {
        val shadow = shadowOf(preload("p"))
        // The extra params JSON is posted to ad_url form-encoded, so {"k":"v w"} becomes k=v+w.
        assertEquals("http://127.0.0.1/ad" to "k=v+w", PostRecordingWebView.posts.last())
        assertSame(views["p"], shadow.getJavascriptInterface("AndroidOfferViewerJavascriptInterface"))
        assertTrue(shadow.getJavascriptInterface("mraidJSInterface") is MraidJsInterface)
        // No view is kept without a preload entry or without ad content.
        assertNull(preload("none", offer(""""preload":[],"ad_content":"c"""")))
        assertNull(preload("empty", offer(""""preload":["a"]""")))
    }

    @Test
    fun timersFailThePreloadUnlessThePageIsReadyOrTheAdShown() {
        val late = preload("late")!!
        looper.idleFor(Duration.ofMillis(4999))
        assertSame(late, views["late"])
        // The 5 s page-ready timeout fires at exactly 5000 ms.
        looper.idleFor(Duration.ofMillis(1))
        assertNull(views["late"])
        assertTrue(shadowOf(late).wasDestroyCalled())
        assertTrue(HyprMXLog.getLoggedMessages().toString().contains("MRAID page for late was not ready"))

        val ready = preload("ready")!!.apply { pageReady() }
        val shown = preload("shown")!!.apply { pageReady(); markDisplayed() }
        looper.idleFor(Duration.ofSeconds(59))
        assertSame(ready, views["ready"])
        // Pages that reported ready are held for 60 s, then dropped and destroyed; a displayed
        // page stays.
        looper.idleFor(Duration.ofSeconds(1))
        assertNull(views["ready"])
        assertTrue(shadowOf(ready).wasDestroyCalled())
        assertSame(shown, views["shown"])
    }

    @Test
    fun pageCallsGoToTheAttachedViewerElseAbortFailsThePreload() {
        val view = preload("p")!!
        val calls = mutableListOf<String>()
        view.appJSInterface = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OfferViewerInterface::class.java)) { _, m, a ->
            calls.add(m.name + a.orEmpty().toList()); null
        } as OfferViewerInterface
        view.pageReady()
        view.abort("x")
        view.setClosable(true)
        // The forwarded calls run on the main thread, so the looper is run first.
        looper.idle()
        assertEquals(listOf("pageReady[]", "abort[x]", "setClosable[true]"), calls)
        // pageReady went to the viewer, so the view did not record it, and abort left the view in
        // the map.
        assertFalse(view.pageReadyCalled)
        assertSame(view, views["p"])

        view.appJSInterface = null
        // With no viewer attached, abort drops and destroys the preload.
        view.abort("x")
        looper.idle()
        assertNull(views["p"])
        assertTrue(shadowOf(view).wasDestroyCalled())
    }

    @Test
    fun aPreloadedOfferIsShownInItsViewWithTheViewerAttached() {
        val view = preload("p")!!
        val posts = PostRecordingWebView.posts.size
        (h.bridge("HYPRPresentationListener") as DefaultPresentationController).showMraidOffer(offer(), "{}", "p", 1, "{}")
        h.settle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Building the activity from the started intent attaches the kept view to its window.
        val viewer = Robolectric.buildActivity(HyprMXOfferViewerActivity::class.java, started).setup().get()
        assertSame(viewer.window.decorView, view.rootView)
        assertTrue(view.displayed && view.appJSInterface === viewer)
        // Showing posts nothing new and takes the view out of the map.
        assertEquals(posts to null, PostRecordingWebView.posts.size to views["p"])
        view.pageReady()
        looper.idleFor(Duration.ofSeconds(60))
        // Once the view is displayed, pageReady goes to the viewer and the hold timer no longer
        // destroys it.
        assertFalse(view.pageReadyCalled || shadowOf(view).wasDestroyCalled())
    }
}
