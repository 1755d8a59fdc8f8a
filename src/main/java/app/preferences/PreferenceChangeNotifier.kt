/*
 * Runs the JavaScript onValueChanged callback registered for a preference key, with the value
 * written straight into the script.
 */
package app.preferences

internal suspend fun PreferencesController.notifyPreferenceChanged(key: String, value: String) {
    jsEngine.evaluate("${callbacks[key]}.onValueChanged(${value});")
}
