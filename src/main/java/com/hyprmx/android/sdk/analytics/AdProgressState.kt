package com.hyprmx.android.sdk.analytics

/**
 * A step of an ad's progress; [value] is what the script receives.
 */
class AdProgressState(val value: String) {
    override fun toString() = value
}
