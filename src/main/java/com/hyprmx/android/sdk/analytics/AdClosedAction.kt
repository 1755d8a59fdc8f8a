package com.hyprmx.android.sdk.analytics

/**
 * How an ad was closed; [value] is what the script receives.
 */
class AdClosedAction(val value: String)
