/*
 * Defines the JavaScript HYPRPresentationController from a JSON userId, which the other evaluate
 * calls here rely on.
 */
package app.presentation

import org.json.JSONObject

internal suspend fun DefaultPresentationController.initialize() {
    val jsonObject = JSONObject().put("userId", userId)
    jsEngine.evaluate("const HYPRPresentationController = new PresentationController($jsonObject);")
}
