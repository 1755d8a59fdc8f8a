/*
 * Decodes the required-information schema and, if it is valid, stores a newly built controller
 * where the required-information activity can reach it and then launches that activity; an invalid
 * schema cancels the flow instead.
 */
package app.presentation

import app.core.AdLifecycleHelper
import app.data.model.ParamEncoder
import app.data.model.RequiredInfoRepository
import android.content.Intent
import app.cache.tasks.Result
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity
import com.hyprmx.android.sdk.utility.HyprMXLog

//shows required info in a new activity.
fun DefaultPresentationController.showRequiredInfoTask(jsonString: String, uiComponentsString: String) {
    val intent = Intent(context, HyprMXRequiredInformationActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    when (val schemaResult = RequiredInfoRepository.decode(jsonString)) {
        is Result.Success -> {
            // The controller is stored before startActivity so the activity finds it on start; the
            // UI components are decoded first.
            AdLifecycleHelper.requiredInfoController = applicationModule.createRequiredInfoController(
                    this,
                    applicationModule.createRequiredInfoUIController(),
                    platformData,
                    applicationModule.createDispatchers(),
                    ParamEncoder.decode(uiComponentsString),
                    schemaResult.value
            )
            context.startActivity(intent)
        }
        is Result.Error -> {
            // An invalid schema starts no activity; the ad is cancelled through
            // onRequiredInfoCancelled after the error is logged.
            HyprMXLog.e("Cancelling ad because Required Information is Invalid. ${schemaResult.error}")
            onRequiredInfoCancelled()
        }
    }
}
