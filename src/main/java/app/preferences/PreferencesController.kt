package app.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.webkit.JavascriptInterface
import app.core.JsEngine
import app.core.JsEngineImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Tells the core script when a shared preference it watches changes. The script asks to watch a
 * key through the "HYPRSharedDataListener" bridge, naming the script object to call back.
 * SharedPreferences holds its listeners weakly, so the owner must keep this object.
 */
@SuppressLint("AddJavascriptInterface")
class PreferencesController(
    val jsEngine: JsEngine,
    context: Context
) : SharedPreferences.OnSharedPreferenceChangeListener, CoroutineScope by MainScope() {

    /** Watched key -> name of the script object whose onValueChanged is called. */
    val callbacks: MutableMap<String, String> = HashMap()
    val sharedPreferences: SharedPreferences = DefaultPreferencesProvider(context)()

    init {
        (jsEngine as JsEngineImpl).addJavascriptInterface(this, "HYPRSharedDataListener")
    }

    /** Called by the script: watch [key] and report its changes to the script object [callbackName]. */
    @JavascriptInterface
    fun startListening(key: String, callbackName: String) {
        launch {
            callbacks[key] = callbackName
            registerPreferencesListener()
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == null || key !in callbacks) return
        // The new value as a script literal; a removed key gives null.
        val literal = when (val value = this.sharedPreferences.all[key]) {
            is String -> JSONObject.quote(value)
            is Set<*> -> JSONArray(value).toString()
            else -> value.toString()
        }
        launch { notifyPreferenceChanged(key, literal) }
    }
}
