package app.measurement

import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Keeps the OpenMeasurement JS library, fetched in [scope] from the URL the script names. */
class OpenMeasurementController(val networkController: NetworkController, private val scope: CoroutineScope) {
    @Volatile
    var omSdkJsLibrary: String? = null

    fun initializeOMSDK(partnerName: String, partnerVersion: String, omsdkUrl: String): Job {
        HyprMXLog.d("initializeOMSDK $partnerName $partnerVersion")
        return scope.launch { FetchOmSdkJsLibrary(this@OpenMeasurementController, omsdkUrl).invoke() }
    }
}
