package app.consent

import app.core.JsEngine

/**
 * Tells the core script the user's consent: `initialize()` creates the script's consent controller
 * (once), then `consentStatusChanged(status)` passes each new status.
 */
class ConsentController(val jsEngine: JsEngine)
