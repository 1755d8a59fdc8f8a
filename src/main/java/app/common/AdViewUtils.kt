package app.common

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AdTracker
import app.analytics.PresentationController
import app.core.JsEngine

/**
 * Helpers the Java callers reach statically: an offer's tracker, and a display size in dp.
 */
object AdViewUtils {
    /**
     * The tracker of one offer; the distributor id is the one saved at start in [sharedStorage].
     */
    @JvmStatic
    fun createForOffer(jsEngine: JsEngine, sharedStorage: SharedPreferences, userId: String, offerType: String): AdTracker =
        PresentationController(jsEngine, sharedStorage.getString("distributor_id", null).orEmpty(), userId, offerType)

    @JvmStatic
    fun pxToDp(px: Int, context: Context): Int = (px / context.resources.displayMetrics.density).toInt()
}
