package app.analytics

import org.json.JSONObject

/** Runs `callback(params)` in the script. */
private suspend fun ParameterController.answer(callback: String, params: JSONObject) =
    jsEngine.evaluate("$callback($params)")

/** Answers with the VAST parameters for [placement] (fresh ones when empty) and the caller's [context]. */
internal suspend fun getCacheParamsCoroutine(controller: ParameterController, placement: String?, callback: String, context: String) =
    controller.answer(callback, controller.getVastParams(placement).put("context", context))

/** Answers with the preloaded MRAID parameters for [placementName]'s catalog frame. */
internal suspend fun getCatalogFrameParamsCoroutine(controller: ParameterController, callback: String, placementName: String) =
    controller.answer(callback, controller.getPreloadedMraidParams().put("placement_name", placementName))

/** Answers with the base parameters and the error to report. */
internal suspend fun getErrorParamsCoroutine(controller: ParameterController, callback: String, errorAsString: String) =
    controller.answer(callback, controller.baseParameters.getParameters().put("error", errorAsString))

/** Answers with the base parameters for a tracking call of [placement] to [trackingURL]. */
internal suspend fun getTrackingParamsCoroutine(controller: ParameterController, callback: String, placement: String, trackingURL: String) =
    controller.answer(
        callback,
        controller.baseParameters.getParameters().put("placement_name", placement).put("tracking_url", trackingURL)
    )
