package app.parameters

import android.content.Context
import android.os.Build
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import java.util.Locale
import org.json.JSONObject

/** The plain app, device and SDK parameters sent with the script's requests; a fresh object per call. */
class DeviceParameterCollector(
    private val context: Context,
    private val distributorId: String,
    private val userId: String,
) : ParameterCollectorIf {
    override fun getParameters(): JSONObject = JSONObject()
        .put("distributor_id", distributorId)
        .put("user_id", userId)
        .put("bundle_id", context.packageName)
        .put("os_version", Build.VERSION.RELEASE)
        .put("api_level", Build.VERSION.SDK_INT)
        .put("device_model", Build.MODEL)
        .put("device_manufacturer", Build.MANUFACTURER)
        .put("locale", Locale.getDefault().toString())
        .put("sdk_build", 234)
}
