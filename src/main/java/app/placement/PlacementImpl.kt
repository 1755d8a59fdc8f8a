package app.placement

import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementListener
import org.json.JSONObject

/**
 * The placement the app holds. Loading and showing go to its [placementDelegate]; the placement
 * controller keeps [isAvailable] up to date and calls the [listener].
 */
class PlacementImpl(override val placementName: String) : Placement {
    /** The kind of ad the server serves here; empty until the server's placement list names it. */
    var placementType = ""

    /** Set by [PlacementController.updatePlacements], or by whoever hands the placement to the app. */
    lateinit var placementDelegate: PlacementDelegate
    override var isAvailable = false
    override var listener: PlacementListener? = null

    override fun loadAd() = placementDelegate.loadAd(placementName)

    override fun showAd() = placementDelegate.showAd(this)

    /** Where a placement hands its load and show requests. */
    interface PlacementDelegate {
        fun loadAd(placementName: String)

        fun showAd(placement: PlacementImpl)
    }

    /** Makes placements from one entry of the server's list ({"name", "type"}) or from a name alone. */
    object PlacementFactory {
        fun create(delegate: PlacementDelegate, json: String): PlacementImpl {
            val entry = JSONObject(json)
            return create(entry.getString("name")).apply {
                placementType = entry.getString("type")
                placementDelegate = delegate
            }
        }

        fun create(placementName: String) = PlacementImpl(placementName)
    }
}
