package app.core

/**
 * Runs scripts in the JavaScript context that holds the SDK's core logic.
 */
interface JsEngine {
    /**
     * Runs [script]; no caller reads a result, so none is returned.
     */
    suspend fun evaluate(script: String)
}
