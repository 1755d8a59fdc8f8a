/*
 * Checks that consent status changes reach the script's consent controller. It also checks that a
 * preference change reaches a script callback only for a watched key.
 */
package app.consent

import app.SdkHarness
import app.preferences.DefaultPreferencesProvider
import app.preferences.PreferencesController
import com.hyprmx.android.sdk.consent.ConsentStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConsentAndPreferencesTest {
    private val h = SdkHarness()

    @Test
    fun theScriptsConsentControllerIsCreatedOnceAndToldEachStatus() {
        // The controller is created during harness setup, so its construction script appears
        // exactly once.
        assertEquals(1, h.scripts.count { it == "const HYPRConsentController = new ConsentController();" })
        h.sdk.setConsentStatus(ConsentStatus.CONSENT_DECLINED)
        // CONSENT_DECLINED reaches the script as 2.
        assertEquals(listOf("HYPRConsentController.consentStatusChanged(2)"), h.settle())
    }

    @Test
    fun aWatchedPreferenceChangeRunsItsCallbackAndAnUnwatchedOneNothing() {
        (h.bridge("HYPRSharedDataListener") as PreferencesController).startListening("gdpr", "cb")
        h.settle()
        // Commits to the preferences this provider returns, so the listening started above sees
        // the change.
        val prefs = DefaultPreferencesProvider(RuntimeEnvironment.getApplication())()
        prefs.edit().putString("gdpr", "yes").commit()
        assertEquals(listOf("cb.onValueChanged(\"yes\");"), h.settle())
        // An int value is passed unquoted, and the unwatched key "other" adds no callback.
        prefs.edit().putInt("gdpr", 3).putString("other", "x").commit()
        assertEquals(listOf("cb.onValueChanged(3);"), h.settle())
    }
}
