package app.parameters

import com.hyprmx.android.sdk.model.ParameterCollectorIf
import org.json.JSONObject

/**
 * The parameters of one request: the collector's fresh set plus the provider's request trigger.
 */
class QueryParameters(private val collector: ParameterCollectorIf, private val provider: ParameterProvider) {
    fun getParameters(): JSONObject = collector.getParameters().put("request_trigger", provider.requestTrigger)
}
