package com.hyprmx.android.sdk.consent

/**
 * The user's consent to data use; [consent] is the value the core script is told.
 */
enum class ConsentStatus(val consent: Int) {
    CONSENT_STATUS_UNKNOWN(0),
    CONSENT_GIVEN(1),
    CONSENT_DECLINED(2)
}
