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
    private val harness = SdkHarness()

    @Test
    fun theScriptsConsentControllerIsCreatedOnceAndToldEachStatus() {
        assertEquals(1, harness.scripts.count { it == "const HYPRConsentController = new ConsentController();" })
        harness.sdk.setConsentStatus(ConsentStatus.CONSENT_DECLINED)
        assertEquals(listOf("HYPRConsentController.consentStatusChanged(2)"), harness.settle())
    }

    @Test
    fun aWatchedPreferenceChangeRunsItsCallbackAndAnUnwatchedOneNothing() {
        (harness.bridge("HYPRSharedDataListener") as PreferencesController).startListening("gdpr", "cb")
        harness.settle()
        val prefs = DefaultPreferencesProvider(RuntimeEnvironment.getApplication())()
        prefs.edit().putString("gdpr", "yes").commit()
        assertEquals(listOf("cb.onValueChanged(\"yes\");"), harness.settle())
        prefs.edit().putInt("gdpr", 3).putString("other", "x").commit()
        assertEquals(listOf("cb.onValueChanged(3);"), harness.settle())
    }
}
