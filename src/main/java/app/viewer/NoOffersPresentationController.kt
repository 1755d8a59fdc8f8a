package app.viewer

import app.presentation.DefaultPresentationController
import org.json.JSONObject

/**
 * What the no-offers screen shows ([uiComponents]) and reports its closing to.
 */
class NoOffersPresentationController(val controller: DefaultPresentationController, val uiComponents: JSONObject) {
    /** Tells the script the screen was closed. */
    fun dismissed() = controller.onAdDismissed(false)
}
