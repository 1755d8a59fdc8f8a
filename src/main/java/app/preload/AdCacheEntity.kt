package app.preload

import org.json.JSONObject

/**
 * The cached state of one VAST ad, as the script reports it: a JSON object whose keys
 * "vast_tag_url" and "media_asset_url" the SDK reads.
 */
class AdCacheEntity(val json: JSONObject = JSONObject()) {

    var url: String?
        get() = json.optString("vast_tag_url").ifEmpty { null }
        set(value) {
            json.put("vast_tag_url", value)
        }

    /** Merges the keys of [json] into this state. */
    fun updateFromJson(json: String) {
        JSONObject(json).let { update -> update.keys().forEach { this.json.put(it, update.get(it)) } }
    }

    fun getMediaAssetURL(): String? = json.optString("media_asset_url").ifEmpty { null }

    fun toJSONString(): String = json.toString()
}
