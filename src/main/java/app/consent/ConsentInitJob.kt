/*
 * Declares the HYPRConsentController object in the engine, which consentStatusChanged's script
 * calls.
 */
package app.consent

suspend fun ConsentController.initialize() {
    val script = "const HYPRConsentController = new ConsentController();"

    jsEngine.evaluate(script)
}
