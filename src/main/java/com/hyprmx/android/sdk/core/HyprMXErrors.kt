package com.hyprmx.android.sdk.core

/**
 * Errors reported to a placement's listener.
 */
enum class HyprMXErrors {
    DISPLAY_ERROR
}
