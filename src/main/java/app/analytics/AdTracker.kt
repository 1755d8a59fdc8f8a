package app.analytics

import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.analytics.AdProgressState

/**
 * Reports an ad's progress and how it was closed.
 */
interface AdTracker {
    suspend fun startAdProgressTracking(viewingId: String)

    suspend fun updateAdProgressState(adProgressState: AdProgressState)

    suspend fun updateAdClosedAction(adClosedAction: AdClosedAction)
}
