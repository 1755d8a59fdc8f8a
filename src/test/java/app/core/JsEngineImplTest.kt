/*
 * Checks that the WebView-backed engine runs scripts on the main thread as one line and registers
 * bridge objects by name. It also checks that HyprMXLog stores messages only while logging is
 * enabled.
 */
package app.core

import android.os.Looper
import android.webkit.WebView
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsEngineImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val webView = WebView(context)
    private val engine = JsEngineImpl(webView)

    @Test
    fun evaluateRunsTheScriptJoinedToOneLineOnTheMainThread() {
        // Called off the main thread, so evaluate has to post its work to the main looper.
        CoroutineScope(Dispatchers.Default).launch { engine.evaluate("\n    first();\n    second();\n") }
        Thread.sleep(200)
        // Nothing is evaluated until the paused main looper is run on the next line.
        assertNull(shadowOf(webView).lastEvaluatedJavascript)
        shadowOf(Looper.getMainLooper()).idle()
        // The indented lines come out joined by single spaces, with no newlines and no outer
        // whitespace.
        assertEquals("first(); second();", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun addJavascriptInterfaceRegistersTheObjectUnderItsName() {
        val bridge = Any()
        engine.addJavascriptInterface(bridge, "Bridge")
        assertSame(bridge, shadowOf(webView).getJavascriptInterface("Bridge"))
    }

    @Test
    fun logKeepsMessagesUntilLoggingIsDisabled() {
        HyprMXLog.setAllLoggingEnabled(context, true)
        HyprMXLog.d("kept debug")
        HyprMXLog.e("kept error", RuntimeException())
        HyprMXLog.setAllLoggingEnabled(context, false)
        HyprMXLog.d("dropped debug")
        HyprMXLog.e("dropped error")
        // Turned back on before reading, so the check rests on what was stored while logging was
        // off, not on the switch at read time.
        HyprMXLog.setAllLoggingEnabled(context, true)
        val messages = HyprMXLog.getLoggedMessages().toString()
        assertTrue(messages.contains("kept debug") && messages.contains("kept error"))
        assertTrue(!messages.contains("dropped"))
    }
}
