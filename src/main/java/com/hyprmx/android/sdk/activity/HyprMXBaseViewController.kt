package com.hyprmx.android.sdk.activity

import android.view.View
import app.webview.ClosableNavBarWebView

/**
 * The offer viewer screen's controller: shows either the offer's primary view or the
 * [ClosableNavBarWebView] that a click-through opens over it.
 */
open class HyprMXBaseViewController(val primaryView: View) {
    /** The screen's nav bar WebView; its handler sets this when the view is created. */
    var navBarWebView: ClosableNavBarWebView? = null

    /** Hides the nav bar WebView and shows the primary view if [showPrimary], else the reverse. */
    open fun showPrimary(showPrimary: Boolean) {
        primaryView.visibility = if (showPrimary) View.VISIBLE else View.GONE
        navBarWebView?.visibility = if (showPrimary) View.GONE else View.VISIBLE
    }
}
