package app.parameters

/**
 * Names what triggered a request (e.g. "inventoryCheck"), sent with its parameters.
 */
class ParameterProvider(val requestTrigger: String)
