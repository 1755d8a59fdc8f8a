package app.power

import android.content.Context
import android.os.PowerManager

/**
 * Answers whether the device is in power save mode.
 */
class PowerSaveModeListener(context: Context) {
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    val isLowPowerEnabled: Boolean
        get() = powerManager.isPowerSaveMode
}
