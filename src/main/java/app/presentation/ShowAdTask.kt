package app.presentation

import app.placement.Placement

suspend fun DefaultPresentationController.showAdTask(placement: Placement) {
    val placementID = placement.placementName
    // The placement name goes into single quotes as a JavaScript string literal.
    jsEngine.evaluate("""HYPRPresentationController.showAd('$placementID');""")
}
