package app.data.model

import org.json.JSONObject

/**
 * Reads the UI components JSON the script sends with a screen.
 */
object ParamEncoder {
    fun decode(json: String): JSONObject = JSONObject(json)
}
