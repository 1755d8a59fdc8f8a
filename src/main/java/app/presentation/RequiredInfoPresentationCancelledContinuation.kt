package app.presentation

/**
 * Tells the JavaScript HYPRPresentationController that the required info presentation was cancelled.
 */
internal suspend fun DefaultPresentationController.requiredInfoPresentationCancelled() {
        // Depends on initialize having created HYPRPresentationController.
        jsEngine.evaluate("HYPRPresentationController.requiredInfoPresentationCancelled();")
    }
