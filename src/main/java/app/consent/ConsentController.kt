package app.consent

import app.core.JsEngine

/**
 * Tells the core script the user's consent: `invoke()` creates the script's consent controller
 * (once), then `invoke(status)` passes each new status.
 */
class ConsentController(val jsEngine: JsEngine)
