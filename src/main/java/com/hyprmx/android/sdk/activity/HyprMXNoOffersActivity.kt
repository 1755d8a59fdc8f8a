package com.hyprmx.android.sdk.activity

import android.app.Activity

/**
 * Tells the user no ad is available; its controller is AdLifecycleHelper.presentationController.
 */
class HyprMXNoOffersActivity : Activity()
