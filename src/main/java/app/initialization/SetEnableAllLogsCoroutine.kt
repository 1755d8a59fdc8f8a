package app.initialization

import com.hyprmx.android.sdk.utility.HyprMXLog

/**
 * SetEnableAllLogs is setting to support on-the-fly turn on/off HyperMX logs
 */
internal suspend fun InitializationController.setEnableAllLogsCoroutine(enableLogs: Boolean) {
    // Toggles all HyprMXLog output at runtime, using the controller's context.
    HyprMXLog.setAllLoggingEnabled(context, enableLogs)
}
