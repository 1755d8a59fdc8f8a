package app.presentation

import app.placement.Placement

suspend fun DefaultPresentationController.showAdTask(placement: Placement) {
    val placementID = placement.placementId
    // The placement ID goes into single quotes as a JavaScript string literal.
    jsEngine.callJS("""HYPRPresentationController.showAd('$placementID');""")
}
