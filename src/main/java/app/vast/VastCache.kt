package app.vast

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/** Reads the preloaded VAST parameters kept for a placement key. */
interface VastCacheReader {
    fun read(key: String): JSONObject
}

/**
 * The preloaded VAST parameters, one JSON object per placement key, put by whoever preloads.
 * [read] gives a copy (empty for an unknown key), so callers may change it.
 */
class VastCache : VastCacheReader {
    private val entries = ConcurrentHashMap<String, JSONObject>()

    fun put(key: String, params: JSONObject) {
        entries[key] = params
    }

    override fun read(key: String): JSONObject = JSONObject(entries[key]?.toString() ?: "{}")
}
