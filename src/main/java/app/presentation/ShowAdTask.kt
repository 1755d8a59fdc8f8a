package app.presentation

import com.hyprmx.android.sdk.placement.Placement

suspend fun DefaultPresentationController.showAdTask(placement: Placement) {
    // The placement name goes into single quotes as a JavaScript string literal.
    jsEngine.evaluate("""HYPRPresentationController.showAd('${placement.placementName}');""")
}
