/*
 * Keeps a set of placements and bridges them to a JavaScript engine, registering itself under the
 * name HYPRPlacementListener so script can call the annotated callback methods with load results.
 * updatePlacements parses a JSON array, merges the entries by name into the set, then creates the
 * script-side controller. loadAd asks that controller to load an ad with collected query
 * parameters. Engine calls and callback handling run as coroutines in the main scope.
 */
package app.placement

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import app.core.JsEngine
import app.core.JsEngineImpl
import app.parameters.ParameterProvider
import app.parameters.QueryParameters
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.coroutines.CoroutineContext

/**
 * Implementation that keeps track of the placements and receives their events from the js engine.
 *
 * @param jsEngine JsEngine helper that can evaluate JavaScript strings.
 */
@SuppressLint("AddJavascriptInterface")
internal class PlacementControllerImpl(
    private val jsEngine: JsEngine,
    val queryParams: ParameterCollectorIf
) : PlacementController, CoroutineScope {

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Insertion order is kept, so getPlacements returns placements in the order they were first
     * seen; lookups by name scan the whole set.
     */
    private val placements: MutableSet<PlacementImpl> = LinkedHashSet()

    init {
        // add a javascript interface implementation to this placement controller
        val jsEngineImpl = jsEngine as JsEngineImpl
        jsEngineImpl.addJavascriptInterface(this, "HYPRPlacementListener")
    }

    companion object PlacementsParser {
        /**
         * Each array element is turned back into JSON text and given to the factory, so an array
         * of two objects gives two create calls.
         */
        fun parsePlacements(placementDelegator: PlacementImpl.PlacementDelegate, placementsJsonString: String): Set<PlacementImpl> {
            val jsonArray = JSONArray(placementsJsonString)
            return (0 until jsonArray.length()).map { i ->
                PlacementImpl.PlacementFactory.create(placementDelegator, jsonArray.get(i).toString())
            }.toSet()
        }
    }

    /**
     * A placement whose name already exists keeps its object, so references callers hold stay
     * valid, and only its type and delegate are replaced; new names are added, and names missing
     * from the JSON stay in the set.
     */
    override fun updatePlacements(placementsJsonString: String, placementDelegator: PlacementImpl.PlacementDelegate) {
        parsePlacements(placementDelegator, placementsJsonString).forEach { placementFromString ->

            val existingPlacement = placements.firstOrNull { placement -> placement.placementName == placementFromString.placementName }

            // if the placement already exists, update its type and delegator.
            existingPlacement?.apply {
                placementType = placementFromString.placementType
                placementDelegate = placementDelegator
            } ?: placements.add(placementFromString)
        }

        launch {
            // The raw JSON string is placed directly into the script as the constructor argument.
            jsEngine.evaluate("var HYPRPlacementController = new PlacementController($placementsJsonString);")
        }
    }

    /**
     * Never returns null: an unknown name creates a placement and stores it, so a callback for an
     * unseen name also adds an entry.
     */
    override fun getPlacement(placementName: String): Placement =
        placements.firstOrNull { placement -> placement.placementName == placementName }
            ?: PlacementImpl.PlacementFactory.create(placementName).apply { placements.add(this) }

    override fun loadAd(placementName: String) {
        launch {
            val params = QueryParameters(queryParams, ParameterProvider("inventoryCheck")).getParameters().toString()

            // The name is inserted inside single quotes, and the params JSON is inserted as a
            // script object.
            val evaluateString = "HYPRPlacementController.loadAd('$placementName', $params)"
            jsEngine.evaluate(evaluateString)
        }
    }

    override fun getPlacements(): Set<PlacementImpl> = placements

    @JavascriptInterface
    override fun onLoadAdSuccess(placementName: String, fromBackup: Boolean) {
        launch {
            HyprMXLog.d("onLoadAdSuccess - $placementName")
            // The cast holds because the set only stores PlacementImpl objects.
            val adSuccess = getPlacement(placementName) as PlacementImpl
            adSuccess.isAvailable = true
            adSuccess.listener?.onAdAvailable(adSuccess)
        }
    }

    @JavascriptInterface
    override fun onLoadAdFailure(placementName: String, error: String) {
        launch {
            HyprMXLog.d("onLoadAdFailure - $error")
            val adFailure = getPlacement(placementName) as PlacementImpl
            adFailure.isAvailable = false
            adFailure.listener?.onAdNotAvailable(adFailure)
        }
    }

    @JavascriptInterface
    override fun onAdCleared(placementName: String) {
        launch {
            HyprMXLog.d("onAdCleared - $placementName")
            val adCleared = getPlacement(placementName) as PlacementImpl
            // Only availability changes here; no listener is told, unlike the other callbacks.
            adCleared.isAvailable = false
        }
    }

    @JavascriptInterface
    override fun onAdExpired(placementName: String) {
        launch {
            HyprMXLog.d("onAdExpired - $placementName")
            val adExpired = getPlacement(placementName) as PlacementImpl
            adExpired.isAvailable = false
            adExpired.listener?.onAdExpired(adExpired)
        }
    }
}
