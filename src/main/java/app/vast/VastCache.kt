package app.vast

import app.preload.AssetCache
import org.json.JSONObject

/** Reads the preloaded VAST parameters kept for a placement key. */
interface VastCacheReader {
    fun read(key: String): JSONObject
}

/**
 * The preloaded VAST cache as the parameters read it: [read] gives a copy of the state the script
 * committed for a key (empty for an unknown key), so callers may change it.
 */
class VastCache(private val cache: AssetCache) : VastCacheReader {
    override fun read(key: String): JSONObject = JSONObject(cache.getAdCacheEntity(key).toJSONString())
}
