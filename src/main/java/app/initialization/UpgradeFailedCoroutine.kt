package app.initialization

/**
 * UpgradeFailedCoroutine reports a failed javascript upgrade to the javascript InitializationController.
 */
internal suspend fun InitializationController.upgradeFailedCoroutine(error: String) {
    // Relies on HYPRInitializationController, declared by initScriptCoroutine. The error text is
    // placed inside single quotes.
    jsEngine.evaluate("HYPRInitializationController.javascriptUpgradeFailed('$error');")
}
