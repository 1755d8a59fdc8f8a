package app.measurement

import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * Makes a network request to fetch the OpenMeasurement JS library from [url] and stores it in the [OpenMeasurementController]
 */
class FetchOmSdkJsLibrary(private val controller: OpenMeasurementController, private val url: String) {

    suspend fun invoke() {
        when (val response = controller.networkController.getRequest(url)) {
            is NetworkResponse.Success -> {
                // A Success result can still carry a failing status code. Only a successful code
                // replaces the stored library, and otherwise the previous value stays.
                if (response.isResponseCodeSuccessful()) {
                    // Assumes the body is a String.
                    controller.omSdkJsLibrary = response.value as String
                } else {
                    HyprMXLog.e("Error with network call to fetch OM SDK js library. $url")
                }
            }
            else -> {
                HyprMXLog.e("Error with network call to fetch OM SDK js library. $url")
            }
        }
    }
}
