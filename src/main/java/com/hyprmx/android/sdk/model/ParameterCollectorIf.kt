package com.hyprmx.android.sdk.model

import org.json.JSONObject

/**
 * Collects a set of request parameters; each call gives a fresh object the caller may change.
 */
interface ParameterCollectorIf {
    fun getParameters(): JSONObject
}
