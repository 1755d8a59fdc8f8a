package com.hyprmx.android.sdk.activity

import android.app.Activity

/**
 * Shows an offer; it reads its presenter from AdLifecycleHelper.pendingPresenter.
 */
class HyprMXOfferViewerActivity : Activity()
