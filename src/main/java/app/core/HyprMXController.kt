package app.core

import android.content.Context
import android.webkit.URLUtil
import app.analytics.ClientErrorController
import app.analytics.DefaultEventController
import app.analytics.SetErrorConfigurationCoroutine
import app.initialization.InitializationController
import app.initialization.initScriptCoroutine
import app.measurement.OpenMeasurementController
import app.preload.AssetCache
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * The SDK core: saves the start's ids, loads the core script and runs its initialization, and takes
 * the endpoints and OM SDK settings the script sends back through [initializationController].
 */
class HyprMXController(
    val host: Host,
    private val jsEngine: JsEngine,
    private val storageHelper: StorageHelper,
    private val parameterCollector: ParameterCollectorIf,
    internal val openMeasurementController: OpenMeasurementController,
    internal val eventController: DefaultEventController,
    private val clientErrorController: ClientErrorController,
    private val scope: CoroutineScope,
) {
    /** What the app's side gives the core. */
    interface Host {
        val appContext: Context
        fun assetCache(): AssetCache
        fun getDistributorId(): String
        fun getUserId(): String
        fun updatePlacements(placementsJson: String)
    }

    /** The script's initialization bridge; registered here, before the core script loads. */
    val initializationController = InitializationController(jsEngine, this, host.appContext, scope)

    var completionEndpoint: String? = null
        private set
    var sharingEndpoint: String? = null
        private set

    suspend fun saveInitializationData(distributorId: String, userId: String) =
        SaveInitDataCoroutine(scope, this, distributorId, userId).run()

    suspend fun prepareCoreJsFile() = storageHelper.prepareCoreJsFile()

    /** Loads the core script, then initializes it with the parameters for these ids. */
    suspend fun initializeCore(distributorId: String, userId: String) {
        storageHelper.getCoreJs()?.let { jsEngine.evaluate(it) }
        initializationController.initScriptCoroutine(storageHelper.getCoreJsPath(), object : ParameterCollectorIf {
            override fun getParameters(): JSONObject =
                parameterCollector.getParameters().put("distributor_id", distributorId).put("user_id", userId)
        })
    }

    fun initializeOMSDK(partnerName: String, partnerVersion: String, omsdkUrl: String) =
        openMeasurementController.initializeOMSDK(partnerName, partnerVersion, omsdkUrl)

    fun setCompletionEndpoint(url: String) {
        completionEndpoint = checkedEndpoint(url)
    }

    fun setDurationUpdateEndpoint(url: String) {
        eventController.baseUrl = checkedEndpoint(url)
    }

    fun setSharingEndpoint(url: String) {
        sharingEndpoint = checkedEndpoint(url)
    }

    /** An endpoint that is no valid URL is reported as a client error, and kept all the same. */
    private fun checkedEndpoint(url: String) = url.also {
        if (!URLUtil.isValidUrl(it)) SetErrorConfigurationCoroutine(clientErrorController, "Invalid endpoint: $it").start(scope)
    }
}
