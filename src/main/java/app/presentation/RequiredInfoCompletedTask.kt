/*
 * Hands the completion data, inserted unquoted into the script, to the JavaScript presentation
 * controller.
 */
package app.presentation

suspend fun DefaultPresentationController.requiredInfoCompletedTask(
    completionData: String
) {
    jsEngine.evaluate("HYPRPresentationController.requiredInfoPresentationCompletedWithParams($completionData);")
}
