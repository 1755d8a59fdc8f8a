package app

import android.graphics.Bitmap
import android.os.Looper
import android.webkit.WebView
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Starts the SDK as an app does and plays the core script's part: [bridge] is the object the SDK
 * registered under a name, and [scripts] records every script the SDK ran, in order.
 */
class SdkHarness(distributorId: String = "dist-1", userId: String = "user-1", errorEndpoint: String = "") {
    val sdk = Sdk.initialize(RuntimeEnvironment.getApplication(), distributorId, userId, errorEndpoint)
    val webView = shadowOf(sdk.jsEngine.webView)
    val scripts = mutableListOf<String>()

    init {
        // The start's last script creates the consent controller.
        while (scripts.none { it.startsWith("const HYPRConsentController") }) settle()
    }

    fun bridge(name: String): Any = webView.getJavascriptInterface(name)

    /** Runs main-thread work, waiting for background work, until nothing has happened for [quietMs]. */
    fun settle(quietMs: Long = 300): List<String> {
        val from = scripts.size
        val looper = shadowOf(Looper.getMainLooper())
        var last: String? = webView.lastEvaluatedJavascript
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() - quietSince < quietMs) {
            if (!looper.isIdle) {
                looper.runOneTask()
                quietSince = System.currentTimeMillis()
            } else {
                Thread.sleep(5)
            }
            val now = webView.lastEvaluatedJavascript
            if (now != null && now !== last) {
                scripts.add(now)
                last = now
            }
        }
        return scripts.subList(from, scripts.size).toList()
    }
}

/** Robolectric's WebView drops posts; this one records them (use with @Config(shadows = [...])). */
@Implements(WebView::class)
class PostRecordingWebView : ShadowWebView() {
    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) { posts += url to String(postData) }

    companion object { val posts = mutableListOf<Pair<String, String>>() }
}

/** An HTTP server on a free loopback port at [url]; [respond] gives each request's code and body. */
class LoopbackServer(respond: (HttpExchange) -> Pair<Int, ByteArray>) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val (code, body) = respond(ex)
            ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    fun stop() = server.stop(0)
}

/** A 4x3 PNG image. */
val png: ByteArray by lazy {
    val out = ByteArrayOutputStream()
    Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
    out.toByteArray()
}
