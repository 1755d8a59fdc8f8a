/*
 * Forwards the dismissal and its fully-watched flag to the JavaScript controller.
 */
package app.presentation

internal suspend fun DefaultPresentationController.adDismissed(wasFullyWatched: Boolean) {
    jsEngine.evaluate("HYPRPresentationController.adDismissed($wasFullyWatched);")
}
