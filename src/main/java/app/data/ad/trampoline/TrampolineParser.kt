package app.data.ad.trampoline

import org.json.JSONArray

/**
 * Reads the trampoline the script sends: a JSON array of URLs.
 */
object TrampolineParser {
    fun parse(json: String): List<String> = JSONArray(json).let { array -> List(array.length()) { array.getString(it) } }
}
