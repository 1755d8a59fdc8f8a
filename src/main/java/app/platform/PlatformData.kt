package app.platform

import android.os.Build

/**
 * The device and OS the SDK runs on.
 */
class PlatformData(
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL,
    val osVersion: String = Build.VERSION.RELEASE,
    val apiLevel: Int = Build.VERSION.SDK_INT
)
