package app.footer

import org.json.JSONObject
import java.io.Serializable

/**
 * A footer branding image: where to load it from, and its size and padding in dp.
 */
class FooterImage(val url: String, val width: Int, val height: Int, val padding: Int) : Serializable {
    companion object {
        /** Parses an image from keys url, width, height and padding; null when no object is given. */
        fun fromJson(json: JSONObject?): FooterImage? = json?.let {
            FooterImage(it.optString("url"), it.optInt("width"), it.optInt("height"), it.optInt("padding"))
        }
    }
}
