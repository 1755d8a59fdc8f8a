package com.hyprmx.android.sdk.activity

import android.app.Activity

/**
 * Asks for the required information; its controller is AdLifecycleHelper.requiredInfoController.
 */
class HyprMXRequiredInformationActivity : Activity()
