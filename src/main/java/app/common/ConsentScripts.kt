package app.common

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AdTracker
import app.analytics.PresentationController
import app.core.JsEngine

/**
 * Holds the view helpers the Java callers reach by this path.
 */
object ConsentScripts {
    object AdViewUtils {
        object DpConverter {
            /**
             * The tracker of one offer; the distributor id is the one saved at start in [sharedStorage].
             */
            @JvmStatic
            fun createForOffer(jsEngine: JsEngine, sharedStorage: SharedPreferences, userId: String, offerType: String): AdTracker =
                PresentationController(jsEngine, sharedStorage.getString("distributor_id", null).orEmpty(), userId, offerType)

            @JvmStatic
            fun pxToDp(px: Int, context: Context): Int = (px / context.resources.displayMetrics.density).toInt()
        }
    }
}
