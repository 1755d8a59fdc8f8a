/*
 * The core script's replies are played in a fixed order: load success, then the web offer, then
 * start, reward and finish, each followed by a settle so the SDK has acted before the next reply.
 * The listener must be attached before loading so that no callback is missed. Every callback is
 * appended to `heard`, and the run passes only if the four expected callbacks arrived in exactly
 * that order.
 */
package example

import android.os.Looper
import app.Sdk
import app.placement.PlacementControllerImpl
import app.presentation.DefaultPresentationController
import com.hyprmx.android.sdk.core.HyprMXErrors
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.RewardedPlacementListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host app: starts the SDK, loads and shows a rewarded ad, and prints what it hears. The core
 * script's replies are played through the bridge objects the SDK registered.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {
    private val app = RuntimeEnvironment.getApplication()
    private val heard = mutableListOf<String>()
    /**
     * Each override records its method name plus the arguments the assertion checks.
     */
    private val listener = object : RewardedPlacementListener {
        override fun onAdAvailable(placement: Placement) = hear("onAdAvailable ${placement.placementName}")
        override fun onAdNotAvailable(placement: Placement) = hear("onAdNotAvailable")
        override fun onAdExpired(placement: Placement) = hear("onAdExpired")
        override fun onAdStarted(placement: Placement) = hear("onAdStarted")
        override fun onAdClosed(placement: Placement, finished: Boolean) = hear("onAdClosed finished=$finished")
        override fun onAdDisplayError(placement: Placement, error: HyprMXErrors) = hear("onAdDisplayError $error")
        override fun onAdRewarded(placement: Placement, rewardName: String, rewardAmount: Int) =
            hear("onAdRewarded $rewardAmount $rewardName")
    }

    private fun hear(callback: String) {
        heard.add(callback)
        println("app heard: $callback")
    }

    @Test
    fun run() {
        val sdk = Sdk.initialize(app, "dist-1", "user-1")
        val webView = shadowOf(sdk.jsEngine.webView)
        // Compared by reference, so a script object already printed is not printed again.
        var lastScript: String? = null
        // Runs the SDK's main-thread work until quiet, printing each script it ran.
        fun settle() {
            // Reset whenever a task runs, so the loop ends only after 300 ms with no main-thread
            // work; tasks at 0 and 100 ms end it at about 400 ms.
            var quietSince = System.currentTimeMillis()
            while (System.currentTimeMillis() - quietSince < 300) {
                val looper = shadowOf(Looper.getMainLooper())
                // Sleeping while idle gives background threads time to post more work.
                if (looper.isIdle) Thread.sleep(5) else looper.runOneTask().also {
                    quietSince = System.currentTimeMillis()
                }
                webView.lastEvaluatedJavascript?.takeIf { it !== lastScript }?.let {
                    lastScript = it
                    println("SDK ran: ${it.trim().lines().first().take(110)}")
                }
            }
        }
        // The SDK has started once its last start-up script (the consent controller) has run.
        repeat(100) { if (lastScript?.startsWith("const HYPRConsentController") != true) settle() }

        val placement = sdk.getPlacement("rewarded_1")
        placement.listener = listener
        placement.loadAd()
        settle()
        (webView.getJavascriptInterface("HYPRPlacementListener") as PlacementControllerImpl)
            .onLoadAdSuccess("rewarded_1", false)
        settle()

        placement.showAd()
        settle()
        val presentation = webView.getJavascriptInterface("HYPRPresentationListener") as DefaultPresentationController
        presentation.showWebOffer(OFFER, "{}", System.currentTimeMillis(), "{}")
        settle()
        // Shows which activity the SDK launched for the offer.
        println("app opened: ${shadowOf(app).nextStartedActivity.component?.shortClassName}")
        presentation.adStarted("rewarded_1")
        presentation.adRewarded("rewarded_1", "coins", "10")
        presentation.adFinished("rewarded_1")
        settle()
        // onAdClosed reports finished=true because adFinished was the last reply.
        val expected = listOf("onAdAvailable rewarded_1", "onAdStarted", "onAdRewarded 10 coins", "onAdClosed finished=true")
        assertEquals(expected, heard)
    }

    companion object {
        private const val OFFER = """{"type":"web","id":"offer-1","reward_token":"token-1","hold_timeout":60,
            "ad_url":"http://127.0.0.1/offer","page_ready_timeout":10,"preload":[]}"""
    }
}
