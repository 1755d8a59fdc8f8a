package app.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The SDK's WebView: scripts and DOM storage enabled, as ad pages need them.
 */
@SuppressLint("SetJavaScriptEnabled")
open class WebViewBase(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
