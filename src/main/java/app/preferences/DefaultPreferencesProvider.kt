/*
 * Acts as a function that returns the default SharedPreferences, opened in private mode on every
 * API level.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager

class DefaultPreferencesProvider(
    private val context: Context
) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences {
        // getDefaultSharedPreferencesName exists only from API 24, so older devices use
        // getDefaultSharedPreferences instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
        } else {
            PreferenceManager.getDefaultSharedPreferences(context)
        }
    }
}
