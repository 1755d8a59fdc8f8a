/*
 * Passes a consent status into the JavaScript HYPRConsentController, so initialize must have run
 * first.
 */
package app.consent

import com.hyprmx.android.sdk.consent.ConsentStatus

suspend fun ConsentController.consentStatusChanged(status: ConsentStatus) {
    val script = "HYPRConsentController.consentStatusChanged(${status.consent})"

    jsEngine.evaluate(script)
}
