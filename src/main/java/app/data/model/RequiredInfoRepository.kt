package app.data.model

import app.cache.tasks.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * The information the user must give before an offer: `{"fields": [{"name", "title"}]}`.
 */
class RequiredInfoSchema(val fields: List<Field>) {
    class Field(val name: String, val title: String)
}

/**
 * Reads the required information the script sends.
 */
object RequiredInfoRepository {
    fun decode(json: String): Result<RequiredInfoSchema> = try {
        val fields = JSONObject(json).getJSONArray("fields")
        Result.Success(RequiredInfoSchema(List(fields.length()) {
            val field = fields.getJSONObject(it)
            RequiredInfoSchema.Field(field.getString("name"), field.optString("title"))
        }))
    } catch (e: JSONException) {
        Result.Error("Invalid required information: ${e.message}", 0, e)
    }
}
