package app.viewer

import app.data.model.RequiredInfoSchema
import app.platform.PlatformData
import app.presentation.DefaultPresentationController
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONObject

/**
 * The dispatchers a screen runs its work on.
 */
class CoroutineDispatchers(val main: CoroutineDispatcher, val io: CoroutineDispatcher)

/**
 * The values entered on the required information screen, kept while the screen is recreated.
 */
class RequiredInfoUIController {
    val values = mutableMapOf<String, String>()
}

/**
 * What the required information screen asks for ([schema]) and reports to.
 */
class RequiredInfoController(
    val controller: DefaultPresentationController,
    val ui: RequiredInfoUIController,
    val platformData: PlatformData,
    val dispatchers: CoroutineDispatchers,
    val uiComponents: JSONObject,
    val schema: RequiredInfoSchema
) {
    /** Sends the entered values to the script as a JSON object keyed by field name. */
    fun completed() = controller.onRequiredInfoCompleted(JSONObject(ui.values).toString())

    /** Tells the script the user cancelled. */
    fun cancelled() = controller.onRequiredInfoCancelled()
}
