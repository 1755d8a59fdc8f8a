/*
 * Notifies the JavaScript controller that the reward was granted.
 */
package app.presentation

internal suspend fun DefaultPresentationController.onAdRewarded() {
    jsEngine.evaluate("HYPRPresentationController.adRewarded();")
}
