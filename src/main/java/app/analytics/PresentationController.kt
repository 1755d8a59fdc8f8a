/*
 * Forwards an ad viewing's lifecycle to a JavaScript controller in the engine, named by jsName.
 * Every value goes through JSONObject.quote, so it lands in the script as a quoted string literal.
 * startAdProgressTracking stores the viewing ID that later calls send with. Progress updates are
 * dropped until that ID is set and after a close action has been handled, and a close action is
 * forwarded at most once per instance.
 */
package app.analytics

import app.core.JsEngine
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.AdProgressState
import com.hyprmx.android.sdk.utility.HyprMXLog
import org.json.JSONObject

/**
 * Tracks ad progression as well as closed actions.
 */
class PresentationController(
    private val jsEngine: JsEngine,
    private val distributorId: String,
    private val userId: String,
    private val offerType: String,
    private val jsName: String = "HYPRPresentationController"
) : AdTracker {

    /**
     * Null until startAdProgressTracking runs; while null, progress updates are ignored and a
     * close action is not forwarded.
     */
    private var viewingId: String? = null
    /**
     * Never reset, so once set, every later progress or close update on this instance is dropped.
     */
    private var adClosed = false

    override suspend fun startAdProgressTracking(viewingId: String) {
        HyprMXLog.d("startAdProgressTracking - $offerType - $viewingId")

        // Stored before the script runs, so updates that run while evaluate suspends already find
        // the ID.
        this.viewingId = viewingId

        """
            { 'viewingID': ${JSONObject.quote(viewingId)},
              'distributorID': ${JSONObject.quote(distributorId)},
              'userID': ${JSONObject.quote(userId)}, 
              'offerType':${JSONObject.quote(offerType)} } 
            """.trimIndent().let { parameters ->
            jsEngine.evaluate("$jsName.startAdProgressTracking($parameters)")
        }
    }

    override suspend fun updateAdProgressState(adProgressState: AdProgressState) {
        // The closed check comes first, so after a close an update is ignored even though a
        // viewing ID exists.
        when {
            adClosed -> {
                HyprMXLog.d("Ad progress state change ($adProgressState) received after ad finished. Ignoring.")
            }
            viewingId == null -> {
                HyprMXLog.d("Ignore updateAdProgressState - ${adProgressState.value}")
            }
            else -> {
                HyprMXLog.d("updateAdProgressState - ${adProgressState.value}")

                jsEngine.evaluate("$jsName.updateAdProgressState(${JSONObject.quote(adProgressState.value)}, ${JSONObject.quote(viewingId)})")
            }
        }
    }

    override suspend fun updateAdClosedAction(adClosedAction: AdClosedAction) {
        HyprMXLog.d("updateAdClosedAction - ${adClosedAction.value}")
        if (adClosed) {
            HyprMXLog.e("Ad closed tracking already sent for viewing id: $viewingId")
            return
        }

        // Set before the null check below, so a close that arrives before tracking started still
        // blocks all later updates.
        adClosed = true

        viewingId?.let {
            jsEngine.evaluate("$jsName.updateAdClosedAction(${JSONObject.quote(adClosedAction.value)}, ${JSONObject.quote(it)})")
        }
    }
}
