package com.hyprmx.android.sdk.api.data

import org.json.JSONObject

/** What the cache knows of one asset: its URL, the ad it was cached for, and whether its file is whole. */
class AssetCacheEntity(val assetUrl: String) {
    var adId: String? = null
    var complete = false

    /** Takes the ad id ("id") from an ad state JSON. */
    fun updateFromJson(json: String) {
        JSONObject(json).optString("id").ifEmpty { null }?.let { adId = it }
    }

    fun toJSON(): JSONObject = JSONObject().put("asset_url", assetUrl).put("ad_id", adId).put("complete", complete)

    companion object {
        fun fromJSON(json: JSONObject) = AssetCacheEntity(json.getString("asset_url")).apply {
            adId = json.optString("ad_id").ifEmpty { null }
            complete = json.optBoolean("complete")
        }
    }
}
