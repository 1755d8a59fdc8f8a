package app.core

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AdTracker
import app.cache.tasks.ImageCacheManager
import app.data.ads.AdOffer
import app.data.model.RequiredInfoSchema
import app.offer.OfferEvent
import app.platform.PlatformData
import app.preload.MraidController
import app.presentation.DefaultPresentationController
import app.viewer.CoroutineDispatchers
import app.viewer.NoOffersPresentationController
import app.viewer.OfferPresenter
import app.viewer.RequiredInfoController
import app.viewer.RequiredInfoUIController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import org.json.JSONObject

/**
 * Makes what the presentation controller hands to the screens it starts; the offer viewer's
 * footer loads its icons through [imageCache], and an MRAID offer is shown in the view that
 * [mraidController] preloaded it in.
 */
class ActivityIntentFactory(
    private val context: Context,
    private val imageCache: ImageCacheManager,
    private val mraidController: MraidController
) {

    fun createOfferPresenter(
        offer: AdOffer,
        controller: DefaultPresentationController,
        omCustomData: String?,
        timestamp: Long,
        params: String,
        events: ReceiveChannel<OfferEvent>,
        tracker: AdTracker
    ) = OfferPresenter(offer, controller, omCustomData, timestamp, params, events, tracker, imageCache, mraidController)

    /**
     * The preferences the start saves the distributor and user ids in.
     */
    fun getSharedStorage(): SharedPreferences = context.getSharedPreferences("hyprmx_prefs_internal", Context.MODE_PRIVATE)

    fun createNoOffersPresentationController(controller: DefaultPresentationController, uiComponents: JSONObject) =
        NoOffersPresentationController(controller, uiComponents)

    fun createRequiredInfoUIController() = RequiredInfoUIController()

    fun createDispatchers() = CoroutineDispatchers(Dispatchers.Main, Dispatchers.IO)

    fun createRequiredInfoController(
        controller: DefaultPresentationController,
        ui: RequiredInfoUIController,
        platformData: PlatformData,
        dispatchers: CoroutineDispatchers,
        uiComponents: JSONObject,
        schema: RequiredInfoSchema
    ) = RequiredInfoController(controller, ui, platformData, dispatchers, uiComponents, schema)
}
