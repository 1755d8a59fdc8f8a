package app.presentation

import app.core.AdLifecycleHelper
import app.data.model.ParamEncoder
import android.content.Intent
import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity

fun DefaultPresentationController.showNoAdTask(uiComponentsString: String) {
    val intent = Intent(context, HyprMXNoOffersActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // Set the controller before startActivity so the new activity can find it; the UI components
    // arrive encoded.
    AdLifecycleHelper.noOffersController =
            applicationModule.createNoOffersPresentationController(this, ParamEncoder.decode(uiComponentsString))
    context.startActivity(intent)
}
