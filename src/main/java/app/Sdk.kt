package app

import android.content.Context
import android.os.Build
import app.analytics.ClientErrorController
import app.analytics.DefaultEventController
import app.analytics.ParameterController
import app.cache.tasks.ImageCacheManager
import app.consent.ConsentController
import app.consent.consentStatusChanged
import app.consent.initialize
import app.core.ActivityIntentFactory
import app.core.ClearCacheCoroutine
import app.core.HyprMXController
import app.core.InitCacheCoroutine
import app.core.JsEngineImpl
import app.core.StorageHelper
import app.measurement.OpenMeasurementController
import app.network.DefaultNetworkMonitor
import app.network.NetworkCallbackMonitor
import app.network.NetworkMonitor
import app.network.NetworkMonitorListener
import app.parameters.DeviceParameterCollector
import app.placement.PlacementControllerImpl
import app.placement.PlacementImpl
import app.platform.PlatformData
import app.power.PowerSaveModeListener
import app.preferences.PreferencesController
import app.preload.CacheController
import app.preload.MraidController
import app.preload.VastCacheInterface
import app.presentation.DefaultPresentationController
import app.vast.VastCache
import app.webview.WebViewBase
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The SDK's entry. [initialize] creates the JS engine's WebView and every part, registers each
 * bridge object before the core script loads, and runs the initialization; the app then takes its
 * placements here. Call it on the main thread.
 */
class Sdk private constructor(
    context: Context,
    private val distributorId: String,
    private val userId: String,
    clientErrorEndpoint: String,
) : HyprMXController.Host, PlacementImpl.PlacementDelegate {
    override val appContext: Context = context.applicationContext
    private val scope = MainScope()
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val networkController = NetworkController()
    internal val jsEngine = JsEngineImpl(WebViewBase(appContext, null))
    private val parameters = DeviceParameterCollector(appContext, distributorId, userId)
    private val powerSaveModeListener = PowerSaveModeListener(appContext)
    internal val clientErrorController =
        ClientErrorController(networkController, parameters, clientErrorEndpoint, MIN_ERROR_SEVERITY, ioScope)
    internal val cacheController = CacheController(appContext, ioScope, networkController)
    internal val imageCacheManager = ImageCacheManager(appContext, networkController)
    internal val placementController = PlacementControllerImpl(jsEngine, parameters)
    private val mraidController = MraidController(appContext, parameters, powerSaveModeListener)
    internal val presentationController = DefaultPresentationController(
        ActivityIntentFactory(appContext, imageCacheManager, mraidController), userId, clientErrorController, appContext, jsEngine,
        placementController, PlatformData(), powerSaveModeListener, ThreadAssert(), scope
    )
    internal val vastCacheInterface = VastCacheInterface(
        jsEngine, clientErrorController, cacheController, mraidController, imageCacheManager,
        appContext, null, 0, 0, scope, 0x1C0
    )
    internal val parameterController =
        ParameterController(jsEngine, parameters, parameters, parameters, VastCache(cacheController), powerSaveModeListener, scope)
    internal val consentController = ConsentController(jsEngine)
    internal val preferencesController = PreferencesController(jsEngine, appContext)
    internal val core = HyprMXController(
        this, jsEngine, StorageHelper(appContext), parameters,
        OpenMeasurementController(networkController, ioScope),
        DefaultEventController(jsEngine, networkController, "", ioScope), clientErrorController, ioScope
    )
    internal val networkMonitor: NetworkMonitor =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) DefaultNetworkMonitor(appContext) else NetworkCallbackMonitor(appContext)

    init {
        networkMonitor.addListener(object : NetworkMonitorListener {
            override fun onAvailabilityChanged(isAvailable: Boolean) = HyprMXLog.d("Network available: $isAvailable")
        })
        // The bridge objects above are injected when a page loads, so a page loads before the core script.
        jsEngine.webView.loadData("", "text/html", null)
        ioScope.launch {
            InitCacheCoroutine(this, core).run()
            presentationController.start()
            vastCacheInterface.startCacheLoop()
            consentController.initialize()
        }
    }

    override fun assetCache() = cacheController

    override fun getDistributorId() = distributorId

    override fun getUserId() = userId

    override fun updatePlacements(placementsJson: String) = placementController.updatePlacements(placementsJson, this)

    /** The placement named [placementName]; one the server has not named yet is created and kept. */
    fun getPlacement(placementName: String): Placement =
        (placementController.getPlacement(placementName) as PlacementImpl).apply { placementDelegate = this@Sdk }

    /** Clears the cached ads and assets, on a background thread; the returned job ends when they are gone. */
    fun clearCache() = ioScope.launch { ClearCacheCoroutine(this, core).run() }

    /** Tells the core script the user's consent status. */
    fun setConsentStatus(status: ConsentStatus) {
        scope.launch { consentController.consentStatusChanged(status) }
    }

    override fun loadAd(placementName: String) = placementController.loadAd(placementName)

    override fun showAd(placement: PlacementImpl) = presentationController.showPlacement(placement)

    companion object {
        /** Client errors below this severity are only logged. */
        private const val MIN_ERROR_SEVERITY = 2

        /**
         * Starts the SDK for the app's [distributorId] and [userId]; client errors are posted to
         * [clientErrorEndpoint].
         */
        @JvmStatic
        fun initialize(context: Context, distributorId: String, userId: String, clientErrorEndpoint: String = ""): Sdk =
            Sdk(context, distributorId, userId, clientErrorEndpoint)
    }
}
