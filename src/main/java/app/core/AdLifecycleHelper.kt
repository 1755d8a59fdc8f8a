package app.core

import app.viewer.NoOffersPresentationController
import app.viewer.OfferPresenter
import app.viewer.RequiredInfoController

/**
 * Hands the presentation controller's screen controllers to the activities it starts: each is
 * stored here before its activity starts, and the activity reads it.
 */
object AdLifecycleHelper {
    @JvmField
    var pendingPresenter: OfferPresenter? = null

    @JvmField
    var noOffersController: NoOffersPresentationController? = null

    @JvmField
    var requiredInfoController: RequiredInfoController? = null

    @JvmField
    val tracker = Tracker()

    /**
     * The ad is over: its screen controllers are let go.
     */
    fun notifyAdClosed() {
        tracker.reset()
        noOffersController = null
        requiredInfoController = null
    }

    /**
     * Tracks the presented offer.
     */
    class Tracker {
        /**
         * Forgets the presented offer once it is dismissed, so no later viewer picks it up.
         */
        fun reset() {
            pendingPresenter = null
        }
    }
}
