/*
 * Drives the SDK's full-screen activities under Robolectric and checks what each screen shows and
 * which bridge scripts it sends. Each test calls a presentation-controller method as the core
 * script would, takes the activity that call started, and builds it through setup. It then
 * inspects that activity's view tree and compares the scripts reported after settling with the
 * exact HYPRPresentationController calls expected. Settling happens both before and after setup,
 * so work queued by the call and by the lifecycle callbacks has run before any assertion.
 */
package com.hyprmx.android.sdk.activity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.*
import app.LoopbackServer
import app.PostRecordingWebView
import app.SdkHarness
import app.footer.FooterView
import app.presentation.DefaultPresentationController
import app.webview.ClosableNavBarWebView
import app.png
import app.viewer.OfferViewerInterface
import app.webview.WebViewBase
import com.hyprmx.android.sdk.utility.HyprMXLog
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
class ScreensTest {
    private val h = SdkHarness()
    /**
     * Every expected bridge script starts with this prefix, so the tests build the exact call text
     * with string templates.
     */
    private val js = "HYPRPresentationController."
    /**
     * The JSON is left without its closing brace so `web` can append more fields first; the
     * default `rest` of "}" just closes it, while ",\"footer\":...}" adds a footer.
     */
    private val offer = """{"type":"web","id":"o1","ad_url":"http://ad""""
    /**
     * The bridge object is cast so tests can call its show and callback methods directly.
     */
    private val dpc = h.bridge("HYPRPresentationListener") as DefaultPresentationController

    /**
     * The `show` lambda runs with `dpc` as receiver, and the intent it started is read from the
     * application shadow and handed to buildActivity. The screen is therefore created from the
     * very intent the SDK sent, and setup takes it through create, start and resume.
     */
    private inline fun <reified A : Activity> open(show: DefaultPresentationController.() -> Unit) =
        Robolectric.buildActivity(A::class.java, dpc.run {
            show(); h.settle()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }).setup().also { h.settle() }

    private fun web(rest: String = "}", params: String = "{}") =
        open<HyprMXOfferViewerActivity> { showWebOffer(offer + rest, "{}", 1, params) }

    /**
     * Pre-order, depth-first walk that includes the root, so `views<T>()` returns views in layout
     * order; the destructurings of icons and fields and the text order in the no-offers test rely
     * on this.
     */
    private fun View.tree(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: listOf())

    private inline fun <reified T : View> View.views() = tree().filterIsInstance<T>()

    /**
     * Starts at the content view, so only the screen's own layout is searched, not the window
     * decor.
     */
    private inline fun <reified T : View> Activity.views() = findViewById<View>(android.R.id.content)!!.views<T>()

    /**
     * `single` throws if no button or more than one button has this text.
     */
    private fun Activity.click(text: String) = views<Button>().single { it.text == text }.performClick()

    /**
     * Keeps only the tail of the last script run in that WebView after "detail: ", e.g.
     * "\"app_paused\" }));", so assertions can name the event.
     */
    private fun lastEvent(view: WebView) = shadowOf(view).lastEvaluatedJavascript.substringAfter("detail: ")

    @Test
    fun offerViewerLoadsTracksPassesEventsAndClosesOnce() {
        val c = web(params = """{"k":"v w"}""")
        val a = c.get()
        // The page is loaded by a POST to ad_url, with the params form-encoded: {"k":"v w"}
        // becomes "k=v+w".
        assertEquals("http://ad" to "k=v+w", PostRecordingWebView.posts.last())
        // The activity's setup idles the main looper, so the tracker's script is the last one run.
        val start = h.webView.lastEvaluatedJavascript
        assertTrue(start.startsWith("${js}startAdProgressTracking("))
        // The lazy `.+?` stops at the first closing quote, capturing the viewing ID that the
        // close-action script must later repeat.
        val id = Regex("'viewingID': \"(.+?)\"").find(start)!!.groupValues[1]
        val page = a.views<WebViewBase>().single()
        // The resume in setup has already told the page that the app resumed.
        assertEquals("\"app_resumed\" }));", lastEvent(page))
        c.pause(); h.settle()
        assertEquals("\"app_paused\" }));", lastEvent(page))

        // A trampoline with one URL opens it in the click-through nav-bar view.
        dpc.onTrampolineReceived("""["http://click"]""", "", "", "")
        h.settle()
        assertEquals("http://click", shadowOf(a.views<ClosableNavBarWebView>().single().webView).lastLoadedUrl)

        a.onBackPressed() // hides the click-through; the next back is a second close
        a.click("Close"); a.onBackPressed()
        // Both scripts come out of one settle, close action first and then the dismissal without a
        // completed view.
        assertEquals(listOf("${js}updateAdClosedAction(\"close_button\", \"$id\")", "${js}adDismissed(false);"), h.settle())
        assertEquals("\"ad_closed\" }));", lastEvent(page))
        assertTrue(a.isFinishing)
    }

    @Test
    fun thePageRewardsHidesTheCloseControlAndClosesAfterAFullWatch() {
        val a = web().get()
        // The interface the page exposes to its own script under that name; calling it here stands
        // in for the ad's JavaScript.
        val page = shadowOf(a.views<WebViewBase>().single()).getJavascriptInterface("AndroidOfferViewerJavascriptInterface") as OfferViewerInterface
        val close = a.views<Button>().single()
        // Reads the close button after hiding it and after showing it again.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(false, true).map { page.setClosable(it); close.visibility })
        page.payoutComplete(); page.adDidComplete(); page.closeAd()
        // Close-action scripts are dropped, leaving the reward and a dismissal with true, because
        // adDidComplete ran before closeAd.
        assertEquals(listOf("${js}adRewarded();", "${js}adDismissed(true);"), h.settle().filter { "ClosedAction" !in it })
        assertTrue(a.isFinishing)
    }

    @Test
    fun footerShowsTextAndLoadedIconOnlyWhenTheOfferHasOne() {
        // Only /i.png is served, so the second footer image gets a 404 and its load fails.
        val server = LoopbackServer { (if (it.requestURI.path == "/i.png") 200 else 404) to png }
        val base = server.url
        val footer = """{"text":"Brand","images":[{"image":{"url":"$base/i.png","width":20,"height":20}},{"image":{"url":"$base/x.png"}}]}"""
        val a = web(",\"footer\":$footer}").get()
        val view = a.views<FooterView>().single()
        assertEquals("Brand", view.views<TextView>().single().text)
        val (icon1, icon2) = view.views<ImageView>()
        // The icons load on background threads: wait for the one and the failure of the other.
        repeat(100) { if (icon1.drawable == null || "footer icon2" !in HyprMXLog.getLoggedMessages().toString()) h.settle(50) }
        assertNotNull(icon1.drawable)
        // The loaded icon is shown, while the one whose load failed is hidden.
        assertEquals(View.VISIBLE to View.GONE, icon1.visibility to icon2.visibility)
        val plain = web().get()
        assertEquals(listOf<FooterView>(), plain.views<FooterView>())
        server.stop()
    }

    @Test
    fun newWindowOpensTheNavBarViewAndBackReturnsToTheOffer() {
        val a = web().get()
        val page = a.views<WebViewBase>().single()
        // The chrome client is expected to put the new window's WebView into this transport.
        val transport = page.WebViewTransport()
        val msg = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport }
        // Returning true means the client created the window itself.
        assertTrue(shadowOf(page).webChromeClient.onCreateWindow(page, false, true, msg))
        val navBar = a.views<ClosableNavBarWebView>().single()
        assertEquals(navBar.webView, transport.webView)
        // The page's grandparent is the container that is hidden while the nav-bar view is shown.
        val primary = page.parent.parent as View
        assertEquals(View.VISIBLE to View.GONE, navBar.visibility to primary.visibility)

        shadowOf(navBar.webView).setCanGoBack(true)
        // With history present, back goes back inside the nav-bar view instead of closing it.
        a.onBackPressed()
        assertEquals(1, shadowOf(navBar.webView).goBackInvocations)
        shadowOf(navBar.webView).setCanGoBack(false)
        a.click("Back")
        assertEquals(View.GONE to View.VISIBLE, navBar.visibility to primary.visibility)
        // Leaving the nav-bar view sends no bridge script.
        assertEquals(listOf<String>(), h.settle())
    }

    @Test
    fun noOffersShowsItsTextsAndCloseDismisses() {
        val a = open<HyprMXNoOffersActivity> { showNoAd("""{"title":"Sorry","message":"No ad"}""") }.get()
        // The Close button is a TextView subclass, so it is listed after the title and the
        // message.
        assertEquals(listOf("Sorry", "No ad", "Close"), a.views<TextView>().map { it.text.toString() })
        a.click("Close")
        assertEquals(listOf("${js}adDismissed(false);"), h.settle())
        assertTrue(a.isFinishing)
    }

    @Test
    fun requiredInformationSubmitsItsInputsOrCancels() {
        val schema = """{"fields":[{"name":"age","title":"Age"},{"name":"zip"}]}"""
        val a = open<HyprMXRequiredInformationActivity> { showRequiredInfo(schema, """{"title":"Info"}""") }.get()
        // One EditText per schema field, in schema order; only "age" has a title to use as its
        // hint.
        val (age, zip) = a.views<EditText>()
        assertEquals("Age", age.hint)
        age.setText("9"); zip.setText("1")
        a.click("Submit")
        // The inputs come back as one JSON object keyed by field name.
        assertEquals(listOf("""${js}requiredInfoPresentationCompletedWithParams({"age":"9","zip":"1"});"""), h.settle())
        // A second screen, this one without a title, is cancelled with the back key.
        open<HyprMXRequiredInformationActivity> { showRequiredInfo(schema, "{}") }.get().onBackPressed()
        assertEquals(listOf("${js}requiredInfoPresentationCancelled();"), h.settle())
    }
}
