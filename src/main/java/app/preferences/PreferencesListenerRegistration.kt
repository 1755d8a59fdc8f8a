/*
 * Subscribes the controller itself to change events from its SharedPreferences, which it must
 * implement to listen for.
 */
package app.preferences

internal fun PreferencesController.registerPreferencesListener() {
    sharedPreferences.registerOnSharedPreferenceChangeListener(this)
}
