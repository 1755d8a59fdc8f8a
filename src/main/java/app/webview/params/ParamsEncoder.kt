package app.webview.params

import java.net.URLEncoder
import org.json.JSONObject

/**
 * Turns request parameters given as a JSON object into a form-encoded POST body.
 */
object ParamsEncoder {
    fun encode(params: String): String {
        val json = JSONObject(params)
        return json.keys().asSequence().joinToString("&") {
            URLEncoder.encode(it, "UTF-8") + "=" + URLEncoder.encode(json.get(it).toString(), "UTF-8")
        }
    }
}
