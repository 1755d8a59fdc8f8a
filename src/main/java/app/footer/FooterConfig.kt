package app.footer

import org.json.JSONObject
import java.io.Serializable

/**
 * FooterConfig holds custom values supplied for adding branding to the footer.
 * See FooterImage for more information about specific properties.
 *
 * @property text Branding text for footer
 * @property backgroundColor Branding background color for footer
 * @property minHeight Height of the footer container.
 * @property image1 Configuration for first branding image icon
 * @property image2 Configuration for second branding image icon
 *
 * @property EMPTY Creates an empty footer
 */
class FooterConfig(
    val text: String? = null,
    var backgroundColor: String? = null,
    val minHeight: Int = 0,
    val image1: FooterImage? = null,
    val image2: FooterImage? = null,
    val isEmpty: Boolean = false
) : Serializable {

    companion object {
        // this empty instance has an isEmpty property value of true and is returned by fromJson
        // when no json is supplied.
        @JvmField
        val EMPTY = FooterConfig(isEmpty = true)

        /**
         * Parses the footer from JSON. A null object returns the shared EMPTY instance rather than
         * a new one.
         */
        fun fromJson(json: JSONObject?): FooterConfig {
            if (json == null) {
                return EMPTY
            }
            var image1: FooterImage? = null
            var image2: FooterImage? = null

            // Only the first two array entries are read and later ones are ignored. Each entry
            // must be a JSON object or the cast throws.
            if (json.has("images")) {
                json.getJSONArray("images").let {
                    if (it.length() > 0) {
                        image1 = FooterImage.fromJson((it.get(0) as JSONObject).optJSONObject("image"))
                    }
                    if (it.length() > 1) {
                        image2 = FooterImage.fromJson((it.get(1) as JSONObject).optJSONObject("image"))
                    }
                }

            }
            // A parsed config always has isEmpty false, even when no keys are present. A missing
            // min_height becomes 51.
            return FooterConfig(json.optString("text"), json.optString("background_color"), json.optInt("min_height", 51), image1, image2, false)
        }
    }
}
