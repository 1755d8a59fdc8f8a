package com.hyprmx.android.sdk.assert_

/**
 * Checks which thread code runs on; the presentation controller is handed one.
 */
class ThreadAssert
