package app.platform

/**
 * The platform the SDK runs on, as the presentation controller hands it to the required
 * information screen.
 */
class PlatformData
