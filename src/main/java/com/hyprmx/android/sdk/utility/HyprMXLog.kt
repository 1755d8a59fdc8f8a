package com.hyprmx.android.sdk.utility

import android.content.Context
import android.util.Log
import org.json.JSONArray

/**
 * The SDK's log: writes to android.util.Log and keeps the latest messages so that client error
 * reports can send them.
 */
object HyprMXLog {
    private const val TAG = "SDK"
    private const val KEPT_MESSAGES = 100

    private val messages = ArrayDeque<String>()

    @Volatile
    private var enabled = true

    @JvmStatic
    fun d(message: String) {
        if (!enabled) return
        keep(message)
        Log.d(TAG, message)
    }

    @JvmStatic
    fun e(message: String) = e(message, null)

    @JvmStatic
    fun e(message: String, throwable: Throwable?) {
        if (!enabled) return
        keep(message)
        Log.e(TAG, message, throwable)
    }

    /**
     * The kept messages, oldest first.
     */
    @JvmStatic
    fun getLoggedMessages(): JSONArray = synchronized(messages) { JSONArray(messages.toList()) }

    @JvmStatic
    fun setAllLoggingEnabled(context: Context, enabled: Boolean) {
        this.enabled = enabled
    }

    private fun keep(message: String) = synchronized(messages) {
        if (messages.size == KEPT_MESSAGES) messages.removeFirst()
        messages.addLast(message)
    }
}
