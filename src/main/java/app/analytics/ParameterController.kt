/*
 * Bridges native parameter sources to JavaScript running in the engine. The constructor registers
 * this object as a JavaScript interface named HYPRRequestParamListener, and the page calls its
 * annotated methods. Most of those methods return at once and launch a coroutine in this object's
 * scope. That coroutine receives the callback name and arguments and builds the result. The
 * suspend getters supply VAST and preloaded MRAID parameters to that work.
 */
package app.analytics

import app.vast.VastCache
import app.vast.VastCacheReader
import app.power.PowerSaveModeListener
import app.core.JsEngine
import app.core.JsEngineImpl
import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

/**
 * Exposes required parameters to the javascript layer.
 */
@SuppressLint("AddJavascriptInterface")
class ParameterController(
    internal val jsEngine: JsEngine,
    internal val baseParameters: ParameterCollectorIf,
    private val vastParameters: ParameterCollectorIf,
    private val preloadedMraidParameters: ParameterCollectorIf,
    private val preloadedVastCache: VastCache,
    private val powerSaveModeListener: PowerSaveModeListener,
    parentScope: CoroutineScope
) : ParameterBridge, CoroutineScope {

    private val scope: CoroutineScope = parentScope + CoroutineName("ParameterControllerImpl")

    /**
     * The engine must be a JsEngineImpl, since the cast throws otherwise during construction.
     */
    init {
        (jsEngine as JsEngineImpl).addJavascriptInterface(this, "HYPRRequestParamListener")
    }

    /**
     * Launched jobs use parentScope's context plus the name, so they are cancelled along with the
     * parent's job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    suspend fun getVastParams(key: String?): JSONObject {
        // A null or empty key gives the general VAST parameters; any other key is read from the
        // preloaded cache, which must be a VastCacheReader for the cast to succeed.
        return if (key.isNullOrEmpty()) {
            vastParameters.getParameters()
        } else {
            (preloadedVastCache as VastCacheReader).read(key)
        }
    }

    suspend fun getPreloadedMraidParams(): JSONObject {
        return preloadedMraidParameters.getParameters()
    }

    @JavascriptInterface
    override fun getCacheParams(context: String, placement: String?, callback: String) {
        launch {
            // The argument order differs from this method's own: context goes last, matching the
            // coroutine function's parameters.
            getCacheParamsCoroutine(this@ParameterController, placement, callback, context)
        }
    }

    @JavascriptInterface
    override fun getCatalogFrameParams(placementName: String, callback: String) {
        launch {
            getCatalogFrameParamsCoroutine(this@ParameterController, callback, placementName)
        }
    }

    @JavascriptInterface
    override fun getErrorParams(errorAsString: String, callback: String) {
        launch {
            getErrorParamsCoroutine(this@ParameterController, callback, errorAsString)
        }
    }

    @JavascriptInterface
    override fun getIsLowPowerEnabled(): Boolean {
        return powerSaveModeListener.isLowPowerEnabled
    }

    @JavascriptInterface
    override fun getTrackingParams(placement: String, trackingURL: String, callback: String) {
        launch {
            getTrackingParamsCoroutine(this@ParameterController, callback, placement, trackingURL)
        }
    }
}
