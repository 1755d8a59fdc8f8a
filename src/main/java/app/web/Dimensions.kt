package app.web

import android.content.Context
import kotlin.math.roundToInt

/** Converts this many dp to pixels on the [context]'s display. */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).roundToInt()
